/*
 * Shop header made of a background and title, plus a remove-ads strip at the bottom while ads are
 * still shown. The background is raised 20 to make room for the strip. reset switches to the
 * compact layout once ads become removed, and compactLayout records which layout is current so the
 * switch happens only once.
 */
package app.shop3;

import app.effects5.ShaderTextLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.popup.PopupBase;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class RemoveAdsPanel extends BaseGroup {

   public AtlasImage background;
   public AtlasImage removeAdsCont;
   public ShaderTextLabel removeAdsLabel;
   public boolean compactLayout = true;


   public RemoveAdsPanel() {
      background = new AtlasImage(Assets.popupsAtlas, "shop_cont");
      // The background sits 20 up when the strip will be added beneath it, and at 0 when ads are
      // already removed.
      background.setY((MatchGame.getGameData().adsFree ? 0 : 1) * 20);
      final Actor title = LabelFactory.labelWithFont("wooden_popup_title_shop", MatchGame.getStringRaw("wooden_popup_title"));
      title.setX(background.getWidth() / 2.0f - title.getWidth() / 2.0f);
      title.setY(background.getTop() - title.getHeight() - PopupBase.getTitleYOffset() * 1 + 8);
      addActor(background);
      addActor(title);
      if(!MatchGame.getGameData().adsFree) {
         compactLayout = false;
         removeAdsCont = new AtlasImage(Assets.popupsAtlas, "ads_remove_cont");
         removeAdsCont.setX(background.getWidth() / 2.0f - removeAdsCont.getWidth() / 2.0f);
         removeAdsCont.setY(0 * 1);
         removeAdsLabel = LabelFactory.createLocalizedTextLayer("wooden_popup_shop_ad_remove", Color.valueOf("fff5da"));
         removeAdsLabel.setX(background.getWidth() / 2.0f - removeAdsLabel.getWidth() / 2.0f);
         // The label's top sits 11 below the strip's top, centred across the background.
         removeAdsLabel.setY(removeAdsCont.getTop() - 11 * 1 - removeAdsLabel.getHeight());
         addActor(removeAdsCont);
         addActor(removeAdsLabel);
      }
      // The height is the background's top, so it includes the 20-unit lift whenever the strip is
      // present.
      setSize(background.getWidth(), background.getTop());
   }

   @Override
   public final void reset() {
      // Handles only the change from expanded to compact. reset removes the strip but does not add
      // it back if adsFree later turns false.
      if(MatchGame.getGameData().adsFree && !compactLayout) {
         compactLayout = true;
         removeAdsCont.remove();
         removeAdsLabel.remove();
         background.setY(0);
         setSize(background.getWidth(), background.getTop());
      }
   }
}
