/*
 * Full-screen shop popup. It builds a scroll pane over an item grid, a header with a title, an
 * optional remove-ads strip and a close button, and a tap area that swaps the grid for the item
 * list through ShopScrollLayout. On a GameScreen, open hides the board and the victory panel,
 * pauses the current screen, stores the banner delay and pops in the grid's children. close
 * reverses the visibility, refreshes the screen and writes back the banner value. savedState
 * carries that value from open or show2 to close or hide2.
 */
package app.shop3;

import actors.GameBoard;
import app.effects5.ActorUtils;
import app.effects5.PulseAction;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import physics.Physics;
import app.popup.DeferredAction3;
import app.popup.PopupBase;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.shop2.ShopItemGrid;
import app.shop2.ShopItemList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.PopupWidget;
import panels.VictoryLayout;
import popups.AbstractPopup;

public class ShopPopup extends AbstractPopup {

   /**
    * The grid is the pane's first content; itemList is built alongside it and swapped in later by
    * ShopScrollLayout.
    */
   public ShopItemGrid itemGrid;
   public ShopItemList itemList;
   /**
    * The content that open passes to popInChildren.
    */
   public BaseGroup contentGroup;
   /**
    * Banner value from fetchBannerDelay, written back with setBannerRefresh on hide2 or close.
    */
   public int savedState;
   public ScrollPane scrollPane;

   public static final int initialState = 0;

   @Override
   public void buildContent(Group group) {
      dimAlpha = 0.9F;

      // The group reaches offsetY past both vertical edges: y becomes -offsetY and height becomes
      // 800 + 2 * offsetY.
      float padding = Assets.getOffsetY() * 2.0f;
      group.setY(-(padding / 2.0f));
      group.setHeight(800 + padding);
      group.setWidth(480);
      group.setOrigin(Align.center);

      // Space reserved above the pane is the bottom inset plus 128, reduced by 35 when ads are
      // removed and the strip is absent. For example, an inset of 0 with ads shown gives 128.
      final float adsRemoveOffsetY = (MatchGame.getGameData().adsFree ? -35 : 0);
      final float offset = ScreenMetrics.getBottomInset() + (adsRemoveOffsetY + 128);
      itemGrid = new ShopItemGrid(group);
      // The list is built now so the tap area can swap it in later without rebuilding.
      final ShopItemList itemList = new ShopItemList(group, ScreenMetrics.getTopInset());
      this.itemList = itemList;
      final BaseGroup content = this.itemGrid;
      this.contentGroup = content;
      scrollPane = new ScrollPane(content);
      final float height = content.getHeight();
      final float gap = group.getHeight() - offset * 1;
      // The pane takes the smaller of the content height and the space below the reserved offset.
      // For example, a group of 800, an offset of 128 and a grid of 1000 give a pane 672 high at y
      // 0.
      final float scrollHeight = Math.min(height, gap);
      final float scrollY = group.getHeight() - offset * 1 - scrollHeight;
      scrollPane.setHeight(scrollHeight);
      scrollPane.setWidth(group.getWidth());
      scrollPane.setY(scrollY);
      group.addActor(scrollPane);

      AtlasImage shop_cont = new AtlasImage(Assets.popupsAtlas, "shop_cont");
      // Header pieces are measured down from the group's top and then lowered by the bottom inset.
      float bottomInset = ScreenMetrics.getBottomInset();
      shop_cont.setX(group.getWidth() / 2.0f - shop_cont.getWidth() / 2.0f);
      shop_cont.setY(group.getHeight() - shop_cont.getHeight() - 5 * 1 - bottomInset);

      Actor wooden_popup_title = LabelFactory.labelWithFont("shop_title", MatchGame.getStringRaw("popup_title"));
      wooden_popup_title.setX(group.getWidth() / 2.0f - wooden_popup_title.getWidth() / 2.0f);
      wooden_popup_title.setY(group.getHeight() - wooden_popup_title.getHeight() - PopupBase.getTitleYOffset() * 1 - bottomInset);

      Actor ads_remove_cont = new AtlasImage(Assets.popupsAtlas, "ads_remove_cont");
      ads_remove_cont.setX(group.getWidth() / 2.0f - ads_remove_cont.getWidth() / 2.0f);
      ads_remove_cont.setY(group.getHeight() - ads_remove_cont.getHeight() - 100 * 1 - bottomInset);

      Actor ads_remove_text = LabelFactory.createLocalizedTextLayer("shop_remove_ads", Color.valueOf("fff5da"));
      ads_remove_text.setX(group.getWidth() / 2.0f - ads_remove_text.getWidth() / 2.0f);
      ads_remove_text.setY(group.getHeight() - ads_remove_text.getHeight() - 111 * 1 - bottomInset);


      AtlasImage close_button = new AtlasImage(Assets.shopAtlas, "exit_btn");
      // Clicking runs DeferredAction3 with this popup and code 2.
      ActorUtils.setGroupClickAction(close_button, "exit_btn", "popup(SHOP)", new DeferredAction3(this, 2));
      // The close button sits 195 right of the horizontal centre.
      close_button.setX(1 * 195 + group.getWidth() / 2.0f - close_button.getWidth() / 2.0f);
      close_button.setY(group.getHeight() - close_button.getHeight() / 2.0f - 52 * 1 - bottomInset);


      // The tap area is vertically centred at half of scrollY, the middle of the space below the
      // pane. It receives the same offset, so the list gets the same layout rule as the grid.
      PopupWidget tapToCloseArea = new PopupWidget(6);
      tapToCloseArea.setX(group.getX(Align.center), Align.center);
      tapToCloseArea.setY(scrollY / 2.0f, Align.center);
      ActorUtils.setClickAction(tapToCloseArea, new ShopScrollLayout(this, tapToCloseArea, group, offset));

      group.addActor(shop_cont);
      group.addActor(wooden_popup_title);
      // The strip is added only while ads are shown, matching the 35 taken off the offset when
      // they are removed.
      if (!MatchGame.getGameData().adsFree) {
         group.addActor(ads_remove_cont);
         group.addActor(ads_remove_text);
      }
      group.addActor(close_button);
      group.addActor(tapToCloseArea);

   }

   @Override
   public void hide2() {
      // Writes back the banner value saved in show2 or open.
      MatchGame.getGameData().setBannerRefresh(savedState);
      super.hide2();
   }

   @Override
   public void close() {
      // Stops any running actions on the popup before restoring the screen.
      clearActions();
      if(MatchGame.instance.getScreen() instanceof GameScreen) {
         GameBoard.getInstance().setVisible(true);
         // The victory panel is made visible again only if it is still attached to a parent.
         final Actor victoryPanel = ((VictoryLayout)Physics.panelLayout).victoryPanel;
         if (victoryPanel.getParent() != null) {
            victoryPanel.setVisible(true);
         }
      }
      if(MatchGame.instance.getScreen() instanceof BaseScreen) {
         BaseScreen.current.refresh();
      }
      MatchGame.getGameData().setBannerRefresh(savedState);
      super.close();
   }

   @Override
   public void show2() {
      savedState = MatchGame.getGameData().fetchBannerDelay();
      super.show2();
   }

   @Override
   public void open() {
      if(MatchGame.instance.getScreen() instanceof GameScreen) {
         GameBoard.getInstance().setVisible(false);
         final Actor victoryPanel = ((VictoryLayout)Physics.panelLayout).victoryPanel;
         if(victoryPanel.getParent() != null){
            victoryPanel.setVisible(false);
         }
      }
      if(MatchGame.instance.getScreen() instanceof BaseScreen) {
         BaseScreen.current.onPause();
      }
      savedState = MatchGame.getGameData().fetchBannerDelay();
      super.open();
      // Here contentGroup is the grid; ShopPanelPopup sets it to the list instead.
      popInChildren(contentGroup);
   }

   // Plays a staggered delayed action on children that are still scaled to zero, last child first.
   public static void popInChildren(BaseGroup group) {
      if (group == null)return;
      float delay = 0.12f;
      Array<Actor> children = group.getChildren();
      for(int i = children.size - 1; i >= 0; i--) {
         // Only children at scale 0 are animated. The delay starts at 0.12 and grows by 0.08 per
         // animated child, so three hidden children get 0.12, 0.20 and 0.28, last child first.
         if(children.get(i).getScaleX() == 0){
            children.get(i).addAction(Actions.delay(delay, new PulseAction()));
            delay+=0.08f;
         }
      }
   }
}
