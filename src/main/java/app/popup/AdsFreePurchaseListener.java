/*
 * Handles purchase callbacks for the remove-ads item. On success it reports an inbound adsFree
 * item transaction with the item's price and currency, then marks the game data ads-free. After
 * that it runs the pending purchase action, calls PurchaseManager.connect and closes the popup it
 * was given. Start and stop notifications do nothing.
 */
package app.popup;

import app.shop.ShopItem;
import app.shop3.PendingAction;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.velnedex.vanEvents.VANSystem;
import popups.PopupManager;
import purchase.PurchaseManager;

public final class AdsFreePurchaseListener implements PurchaseManager.PurchaseCallback {
    public final AdsFreePopup popup;
    public  AdsFreePurchaseListener(AdsFreePopup popup) {
        this.popup = popup;
    }
    @Override
    public final void onPurchased(ShopItem item) {
        final ItemTransactionEvent iapEvent = ItemTransactionEvent.createTransaction(ItemTransactionEvent.TransactionItem.adsFree, ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.general, 1, 1);
            iapEvent.level =  String.valueOf(MatchGame.getGameData().currentLevel);
            iapEvent.currency_used = "iap";
            // The price string is parsed for both the unit cost and the total cost, because the
            // quantity is 1. A non-numeric price throws NumberFormatException before the ads-free
            // flag is set.
            iapEvent.unit_cost = Float.parseFloat(item.price);
            iapEvent.iap_local_currency = item.currency;
            iapEvent.total_price = Float.parseFloat(item.price);
            VANSystem.getInstance().trackEvent("item_transaction", iapEvent.convertToParamsAndFree());
            MatchGame.getGameData().setAdsFree(true);
            PendingAction.runPending();
            PurchaseManager.connect();
			popups.PopupManager.getInstance().remove(popup);
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onStop() {

    }
}
