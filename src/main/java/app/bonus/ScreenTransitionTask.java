/*
 * Click and callback task for CoinCounter that switches on action. Action 0 opens the shop. When
 * the current screen is the active one, it opens as a panel popup, unless a refresh is pending.
 * Otherwise it opens as a full shop popup, with action 1 queued as a pending action. Any other
 * action sets the owner's count to the inventory total.
 */
package app.bonus;

import com.zentafen.three.game.MatchGame;
import app.screen.BaseScreen;
import app.shop3.PendingAction;
import app.shop3.ShopPanelPopup;
import app.shop3.ShopPopup;
import app.bridge.InventoryTracker;
import popups.PopupManager;

public final class ScreenTransitionTask implements Runnable {
  public final int action;
  public final CoinCounter owner;

  public ScreenTransitionTask(CoinCounter owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (action) {
      case 0: {
        if (MatchGame.instance.getScreen() == BaseScreen.current) {
          if (ShopPanelPopup.pendingRefresh) return;
          // Other popups are dismissed and the stage is set before pushing, so the shop panel
          // shows alone on the back group.
          PopupManager.getInstance().dismissAll();
          PopupManager.setStage(BaseScreen.current.getBackGroup());
          PopupManager.getInstance().push(new ShopPanelPopup());
        } else {
          // Refresh the counter once the shop has been handled.
          PendingAction.setPending(new ScreenTransitionTask(owner, 1));
          PopupManager.getInstance().push(new ShopPopup());
        }
      }
      break;
      default: {
        owner.setCoins(InventoryTracker.getCoins());
      }
    }
  }
}
