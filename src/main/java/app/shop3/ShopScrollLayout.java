/*
 * Click handler that ShopPopup attaches to its tap area; it keeps the popup, the tap widget, the
 * content group and the height reserved at the top.
 */
package app.shop3;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.ui.widgets.PopupWidget;

// Replaces the item grid with the item list and scrolls the list to its top.
public final class ShopScrollLayout implements Runnable {
   public final float offset;
   public final Group container;
   public final PopupWidget actorToRemove;
   public final ShopPopup shopPopup;

   public ShopScrollLayout(ShopPopup popup, PopupWidget widget, Group group, float f) {
      shopPopup = popup;
      actorToRemove = widget;
      container = group;
      offset = f;
   }

   @Override
   public final void run() {
      ShopPopup shopPopup = this.shopPopup;
      Actor actorToRemove = this.actorToRemove;
      Actor container = this.container;
      float offset = this.offset;
      shopPopup.scrollPane.setActor(shopPopup.itemList);
      // Removing the tap area means the swap can happen only once.
      actorToRemove.remove();
      float height = shopPopup.itemList.getHeight();
      float containerHeight = container.getHeight();
      float gap = offset * 1;
      // Same sizing rule as ShopPopup.buildContent. For example, a container of 800, an offset of
      // 128 and a list of 500 give a pane 500 high at y 172.
      float paneHeight = Math.min(height, containerHeight - gap);
      float paneY = container.getHeight() - gap - paneHeight;
      shopPopup.scrollPane.setHeight(paneHeight);
      shopPopup.scrollPane.setY(paneY);
      // Setting the scroll to 0 and then calling updateVisualScroll shows the top of the list
      // immediately rather than animating to it. The list's children still at scale 0 are then
      // popped in.
      shopPopup.scrollPane.setScrollY(0);
      shopPopup.scrollPane.updateVisualScroll();
      ShopPopup.popInChildren(shopPopup.itemList);
   }
}
