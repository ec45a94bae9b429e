/*
 * Remove-ads button. It sizes a blue nine-patch to fit the ad-free icon and the localized caption,
 * and a click runs a PendingAction with the remove.ads shop bundle. The constructor also registers
 * a DeferredAction3 with the shop's pending slot. reset drops the panel once the game data reports
 * adsFree.
 */
package app.victory;

import app.bonus.PendingAction;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.popup.DeferredAction3;
import app.shop.ShopBundleCatalog;
import app.shop.ShopItem;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;
import game.ui.widgets.BaseGroup;

public final class RemoveAdsPanel extends BaseGroup {
   public static final int DEFAULT_CODE = 0;

   public RemoveAdsPanel() {
      this.setTransform(false);
      NinePatch patch = Assets.uiAtlas.createPatch("blue_btn");
      NinePatchActor dab = new NinePatchActor(patch, 0.0F, 0.0F, 0.63F);
      Actor btnImage = new AtlasImage(Assets.uiAtlas, "ads_free_icon");
      btnImage.setPosition(30.0F, dab.getHeight() / 2.0F - btnImage.getHeight() / 2.0F);
      Actor btnText = LabelFactory.createLocalizedTextLayer("remove_ads", GameConstants.creamColor);
      float iconWidth = btnImage.getWidth();
      // The icon sits 30 in, so a width of caption + icon + 80 leaves 40 right of the caption. For
      // example, a 100-wide caption and a 40-wide icon give 220.
      dab.setWidth(btnText.getWidth() + iconWidth + 10.0F + 70.0F);
      btnText.setX(btnImage.getRight() + 10.0F);
      // Align 1 is center, so the caption's middle sits 1 unit above the background's middle.
      btnText.setY(dab.getHeight() / 2.0F + 1.0F, 1);
      ScalableNonTransformableGroup btn = new ScalableNonTransformableGroup();
      btn.addActor(dab);
      btn.addActor(btnImage);
      btn.addActor(btnText);
      btn.setSize(dab.getWidth(), dab.getHeight());
      ShopItem bundle = ShopBundleCatalog.findBundle("remove.ads");
      // Runs once the ads-free purchase completes.
      app.shop3.PendingAction.setPending(new DeferredAction3(this, 6));
      ActorUtils.setClickAction(btn, new PendingAction(16, this, bundle));
      this.addActor(btn);
      this.setSize(btn.getWidth(), btn.getHeight());
   }

   @Override
   public final void reset() {
      // Once adsFree is set, the next reset removes the panel from its parent.
      if (MatchGame.getGameData().adsFree) {
         this.remove();
      }
   }
}
