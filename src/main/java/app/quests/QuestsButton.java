/*
 * Makes the quests entry button for an animated menu: the constructor registers a counter entry
 * keyed "06_quest", and a click runs GameBootTask(5). The getters name the button, blink and
 * transition bones.
 */
package app.quests;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.effects5.ActorUtils;
import app.leaderboard.GameBootTask;

public final class QuestsButton extends AnimatedButton {
   public static final int DEFAULT_ORDER = 0;

   public QuestsButton(GameAnimationController controller) {
      super("QUESTS_BTN", controller);
      // Runs after super, because it reads screenContext from the base class.
      this.initCounter();
      ActorUtils.setClickAction(this, new GameBootTask(5));
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
   }

   @Override
   public final void initCounter() {
      int counterId = this.screenContext.nextId();
      this.screenContext.createEntry(counterId, "06_quest", true);
   }

   @Override
   public final String getButtonBone() {
      return "06_btn_quest";
   }

   @Override
   public final String getBlinkBone() {
      return "06_bl_bone";
   }

   @Override
   public final String getTransitionBone() {
      return "06_tr_bone";
   }
}
