/*
 * Shop variant shown as a panel between the HUD's bottom and upper panels instead of covering the
 * whole screen. It pauses the current screen when constructed, clears the shared PendingAction
 * when built, and fits a scrolling ShopItemList under a RemoveAdsPanel. It resets the HUD on open,
 * show and hide. The static pendingRefresh is true from open until close.
 */
package app.shop3;

import app.bonus.MetaPanel;
import app.input.ScreenMetrics;
import app.popup.DeferredAction2;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.shop2.ShopItemList;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.ChildrenGroup;
import ui.menu.MetaMenu;

public final class ShopPanelPopup extends ShopPopup {

   /**
    * Static, so it is shared by every instance: set in open and cleared in close.
    */
   public static boolean pendingRefresh;

   public ShopPanelPopup() {
      BaseScreen.current.onPause();
   }

   @Override
   public final void buildContent(Group group) {
      dimAlpha = 0.8F;

      // Clears any callback and code left in the shared PendingAction before this shop builds.
      PendingAction instance = PendingAction.getInstance();
      instance.onClose = null;
      instance.pendingCode = 0;

      final ChildrenGroup panel = BaseScreen.current.getHud();
      final float offset = MetaPanel.TOP_OFFSET;
      final ChildrenGroup bottomPanel = (ChildrenGroup)panel.getChild("BOTTOM_PANEL");
      final ChildrenGroup upperPanel = (ChildrenGroup)panel.getChild("UPPER_PANEL");
      final float inset = ScreenMetrics.getScaledSideInset();
      final boolean adsRemoved = MatchGame.getGameData().adsFree;
      // The group spans from the bottom panel's top to the upper panel's y, starting one inset
      // lower while ads are shown. For example, a bottom top of 100, an inset of 10 and an upper y
      // of 700 give y 90 and height 610.
      float bottomY = bottomPanel.getTop();
      if(!adsRemoved) bottomY -= inset;
      group.setY(bottomY);
      group.setHeight(upperPanel.getY() - bottomY);

      group.setWidth(480);
      group.setOrigin(Align.center);

      Actor panel1 = new RemoveAdsPanel();
      panel1.setPosition(group.getWidth() / 2.0f - panel1.getWidth() / 2.0f, group.getHeight() - panel1.getHeight());

      // Height reserved above the list: the header height less 20, less another 35 when ads are
      // removed.
      final float offset1 = panel1.getHeight() - 20 + (MatchGame.getGameData().adsFree ? - 35 : 0 );
      final ShopItemList list = new ShopItemList(group, 0);
      itemList = list;
      final BaseGroup content = itemList;
      contentGroup = content;
      scrollPane = new ScrollPane(content);
      final float height = itemList.getHeight();
      final float gap = group.getHeight() - offset1 * 1;
      // The pane takes the smaller of the list height and the space under the header, pinned to
      // the top of that space. For example, a group of 610, offset1 of 150 and a list of 300 give
      // a pane 300 high at y 160.
      final float scrollHeight = Math.min(height, gap);
      final float scrollY = group.getHeight() - offset1 * 1 - scrollHeight;
      scrollPane.setHeight(scrollHeight);
      scrollPane.setWidth(group.getWidth());
      scrollPane.setY(scrollY);
      group.addActor(scrollPane);

      // The header is added after the pane so it draws over it.
      group.addActor(panel1);
   }

   @Override
   public final void close() {
      // Posts DeferredAction2 with code 23 to run later on the render thread, then clears the flag
      // and runs the base close.
      Gdx.app.postRunnable(new DeferredAction2(23));
      ShopPanelPopup.pendingRefresh = false;
      super.close();
   }

   @Override
   public final void show2() {
      super.show2();
      BaseScreen.current.getHud().reset();
   }

   @Override
   public final void hide2() {
      super.hide2();
      BaseScreen.current.getHud().reset();
   }

   @Override
   public final void open() {
      super.open();
      BaseScreen.current.getHud().reset();
      ShopPanelPopup.pendingRefresh = true;
      // This is an exact class check, so subclasses of LevelScreen2 do not match; the HUD is then
      // cast to MetaMenu to swap the bottom-panel buttons.
      if(BaseScreen.current.getClass() == LevelScreen2.class) {
         final MetaMenu.BottomPanel bottomPanel = ((MetaMenu) BaseScreen.current.getHud()).bottomPanel;
         bottomPanel.homeButton.setVisible(true);
         bottomPanel.leaderboardButton.setVisible(false);
      }
   }

   @Override
   public final void onOpenFinished() {}

   @Override
   public final void onCloseStart() {}
}
