/*
 * Watch-video button for multiplying the level's coin reward, with its x4 caption taken from a raw
 * string. It starts hidden and is shown only if a rewarded video is available. act shows it again
 * while canShow is true, watchCount is positive and a video is available. RewardCollectCallback
 * clears canShow after paying watchCount coins, and reset hides the button but re-enables showing.
 */
package app.victory;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderTextLabel;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.VideoRewardManager;
import app.popup.DeferredAction3;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;
import game.ui.widgets.BaseGroup;

public final class X4RewardButton extends BaseGroup {
   public static final int NONE = 0;
   public int watchCount;
   public boolean canShow = true;
   public ShaderTextLabel x4Button;
   public float timer = 0.0F;

   public X4RewardButton() {
      this.setTransform(false);
      NinePatch patch = Assets.uiAtlas.createPatch("levels_coins_watch_ad");
      NinePatchActor drawableActor = new NinePatchActor(patch, 0.0F, 0.0F);
      this.x4Button = LabelFactory.createTextLayer("x4", MatchGame.getStringRaw("money_reward_mult_btn_amount"), GameConstants.creamColor);
      drawableActor.setWidth(155.0F);
      this.x4Button.setPosition(61.0F, 16.0F);
      this.addActor(drawableActor);
      this.addActor(this.x4Button);
      this.setSize(drawableActor.getWidth(), drawableActor.getHeight());
      this.setVisible(false);
      if (VideoRewardManager.isVideoRewardAvailable()) {
         this.setVisible(true);
      }

      ActorUtils.setClickAction(this, new DeferredAction3(this, 7));
   }

   @Override
   public final void act(float delta) {
      // Transform is turned off each frame and back on only while the button is scaled, so the
      // scale reaches the children.
      this.setTransform(false);
      if (!MathUtils.isEqual(this.getScaleX(), 1.0F)) {
         this.setTransform(true);
      }

      // Re-show the button one second after it was hidden, if a video is available again
      if (!this.isVisible() && this.canShow && this.watchCount > 0 && this.timer >= 1.0F && VideoRewardManager.isVideoRewardAvailable()) {
         this.setVisible(true);
         this.timer = 0.0F;
      }

      this.timer += delta;
      super.act(delta);
   }

   @Override
   public final void reset() {
      super.reset();
      this.setVisible(false);
      this.canShow = true;
      // Starting the timer at 1 lets the re-show check pass on the very next act instead of after
      // a further second.
      this.timer = 1.0F;
   }

}
