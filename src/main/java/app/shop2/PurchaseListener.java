/*
 * Handles purchase callbacks. On stop it reconnects to PurchaseManager. On a purchase it records
 * the item, reconnects, runs any pending shop action, tracks a "Buy_Success" event with the item's
 * sku under "name", and then updates the popups. onStart does nothing.
 */
package app.shop2;

import app.bridge.InventoryTracker;
import popups.CoinRewardPopup;
import popups.PopupManager;
import app.screen.BaseScreen;
import app.shop.ShopItem;
import app.shop3.PendingAction;
import app.util.PooledBundle;
import purchase.PurchaseManager;

import com.zentafen.three.game.MatchGame;

public final class PurchaseListener implements PurchaseManager.PurchaseCallback {

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        PurchaseManager.connect();
    }

    @Override
    public void onPurchased(ShopItem data) {

        InventoryTracker.recordIapPurchase(data);
        PurchaseManager.connect();
        PendingAction.runPending();
        final PooledBundle bundle = PooledBundle.obtain();
        bundle.put("name", data.sku);
        MatchGame.instance.trackEventWithParams("Buy_Success", bundle);

        // Show coin rewards popup on the current screen, else close the top popup
        if (MatchGame.instance.getScreen() == BaseScreen.current) {
            PopupManager.getInstance().replaceTop(new CoinRewardPopup(data));
        } else {
            PopupManager.getInstance().dismissFirst();
        }
    }
}
