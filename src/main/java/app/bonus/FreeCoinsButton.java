/*
 * Event button that offers free coins for a rewarded video. It gives AnimatedButton its bone names
 * and starts the coin animation entry on the shared controller. It then overlays a localized
 * amount label at the coin bone's offset and sets a click action built with the reward handler. An
 * experiment override picks the text variant and defaults to the first key.
 */
package app.bonus;

import com.esotericsoftware.spine.Bone;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import app.effects5.ActorUtils;
import app.experiment.ExperimentHandler;
import app.input.LabelFactory;
import app.events.LevelRules;

public final class FreeCoinsButton extends AnimatedButton {
  public static final int NO_FLAG = 0;

  public FreeCoinsButton(GameAnimationController screenContext, final LevelRules rewardHandler) {
    super("FREE_COINS_BTN", screenContext);
    initCounter();
    final boolean fadeForVip = ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "coin_change")).booleanValue();
    Actor label1 = LabelFactory.createLocalizedLayer(fadeForVip ? "money_ad_rewarded_event_btn_amount_v2" : "money_ad_rewarded_event_btn_amount", Color.valueOf("fae529"), "main");
    Bone d = screenContext.model.findBone("04_coins");
    // The bone offset is relative to the button's center, so half the width and height are added.
    label1.setPosition(d.getX() + getWidth() / 2, d.getY() + getHeight() / 2, Align.center);
    addActor(label1);
    ActorUtils.setClickAction(this, new com.applovin.impl.sdk.utils.i0_2(29, FreeCoinsButton.this, rewardHandler));
  }

  @Override
  public final void initCounter() {
    // Each call takes a fresh id from the controller, so the constructor call and the one from
    // IconListGroup.reset use different keys.
    int key = screenContext.nextId();
    screenContext.createEntry(key, "04_coins_ad", true);
  }


  @Override
  public final String getTransitionBone() {
    return "04_tr_bone";
  }

  @Override
  public final String getBlinkBone() {
    return "04_bl_bone";
  }

  @Override
  public final String getButtonBone() {
    return "04_btn_coins_ad";
  }
}
