/*
 * Purchase callback for the lucky.spin.pack product started from X10OfferPopup. On success it
 * records the purchase with InventoryTracker, logs Buy_Success with the request's bundle, and
 * sends an incoming and an outgoing item_transaction for the pack. It then replaces the top popup
 * with a new SelvaFenPopup.
 */
package app.selvafen;

import app.bridge.InventoryTracker;
import app.shop.ShopItem;
import app.util.PooledBundle;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.velnedex.vanEvents.VANSystem;
import popups.PopupManager;
import purchase.PurchaseManager;

public final class X10PurchaseCallback implements PurchaseManager.PurchaseCallback {
    public final PooledBundle params;

    public X10PurchaseCallback(PooledBundle params) {
        this.params = params;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPurchased(ShopItem item) {
        InventoryTracker.recordIapPurchase(item);
        MatchGame.instance.getClass();
        MatchGame.trackEventWithParams("Buy_Success", this.params);
        ItemTransactionEvent event = ItemTransactionEvent.createTransaction(ItemTransactionEvent.TransactionItem.x10SelvaFenPack, ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.x10_lucky_spin, 1, 1);
        event.level = "" + MatchGame.getGameData().currentLevel;
        event.currency_used = "iap";
        event.iap_local_currency = item.currency;
        // item.price must parse as a float; otherwise NumberFormatException ends the method before
        // the events are sent or the popup changes.
        event.total_price = Float.parseFloat(item.price);
        event.unit_cost = event.total_price;
        VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        event = ItemTransactionEvent.createTransaction(ItemTransactionEvent.TransactionItem.x10SelvaFenPack, ItemTransactionEvent.TransactionType.out, ItemTransactionEvent.Placement.x10_lucky_spin, 1, 0);
        event.level = "" + MatchGame.getGameData().currentLevel;
        VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        // Unlike OfferPurchaseCallback, this path leaves the x10 offer counter and its flags
        // untouched.
        PopupManager.getInstance().replaceTop(new SelvaFenPopup());
    }

    @Override
    public final void onStop() {
        PurchaseManager.connect();
    }
}
