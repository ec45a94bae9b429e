/*
 * Button offering to double the level-end coin reward. The constructor lays out a nine-patch
 * background, an X2 label and a localized caption. hide records how many stars the score earns
 * and, unless the button was built as doubled, the coin total those stars pay.
 * DoubleRewardCallback later reads starCount and rewardTotal to pay and show the extra coins.
 */
package app.victory;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.progress.LevelStats;
import com.applovin.exoplayer2.b.e0_2;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.widgets.NinePatchActor;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.Hideable;

public final class DoubleRewardButton extends BaseGroup implements Hideable {
   public static final int NONE = 0;
   public int starCount = 1;
   /**
    * Starts at starLevels[0], which is the total for the default single star.
    */
   public int rewardTotal = GameConstants.minSwaps;
   public boolean doubled;

   public DoubleRewardButton(boolean doubled) {
      this.setTransform(false);
      this.doubled = doubled;
      NinePatch patch = Assets.gameAtlas.createPatch("double_btn");
      NinePatchActor dab = new NinePatchActor(patch, 230.0F, 0.0F);
      Actor imageX2 = LabelFactory.createHybridLayer("X2", "bitmap_26", GameConstants.creamColor);
      ShaderLabel text2 = LabelFactory.createLocalizedHybridLayer("leaderboard_x2_reward", GameConstants.creamColor);
      imageX2.setPosition(dab.getWidth() / 2.0F + 28.0F, dab.getHeight() / 2.0F + 9.0F, 1);
      text2.setPosition(dab.getWidth() / 2.0F - text2.getWidth() / 2.0F + 28.0F, imageX2.getY() - text2.getHeight() + 9.0F);
      // The Russian caption is moved 6 units up before it is fitted to 120 wide.
      if (Localization.instance.gameLocale.equals("ru")) {
         text2.moveBy(0.0F, 6.0F);
      }

      LabelFactory.fitToWidth(text2, 120.0F);
      ActorUtils.setClickAction(this, new e0_2(3, this, doubled));
      this.addActor(dab);
      this.addActor(imageX2);
      this.addActor(text2);
      this.setSize(dab.getWidth(), dab.getHeight());
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      // Scene2d applies a group's scale to its children only when transform is on, so transform is
      // enabled only while the button is scaled.
      if (!MathUtils.isEqual(1.0F, this.getScaleX())) {
         this.setTransform(true);
      } else {
         this.setTransform(false);
      }

   }

   @Override
   public final void hide() {
      this.starCount = Assets.starsForScore(LevelStats.score);
      if (!this.doubled) {
         this.rewardTotal = NONE;

         // Sums the per-star reward for each earned star. With 2 stars this gives starLevels[0] +
         // starLevels[1], that is minSwaps + matchMin. A doubled button keeps whatever total it
         // already held.
         for(int i = NONE; i < this.starCount; ++i) {
            this.rewardTotal += StarRatingAnimated.starLevels[i];
         }
      }

   }

}
