/*
 * Purchase callback for the lucky.spin.offer product started by ButtonActionTask. On success it
 * logs Buy_Success with the request's bundle, records an incoming and an outgoing
 * item_transaction, and spins the wheel through the button. It then raises the x10 pack offer
 * counter and clears that offer's shown-today flag.
 */
package app.selvafen;

import app.shop.ShopItem;
import app.util.PooledBundle;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.velnedex.vanEvents.VANSystem;
import purchase.PurchaseManager;

public final class OfferPurchaseCallback implements PurchaseManager.PurchaseCallback {
    public final SelvaFenPopup.SpinButtons button;
    public final PooledBundle params;

    public OfferPurchaseCallback(SelvaFenPopup.SpinButtons button, PooledBundle params) {
        this.button = button;
        this.params = params;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onPurchased(ShopItem item) {
        MatchGame.instance.getClass();
        MatchGame.trackEventWithParams("Buy_Success", this.params);
        ItemTransactionEvent event = ItemTransactionEvent.createTransaction(ItemTransactionEvent.TransactionItem.superSelvaFen, ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.super_lucky_spin, 1, 1);
        event.level = "" + MatchGame.getGameData().currentLevel;
        event.currency_used = "iap";
        event.iap_local_currency = item.currency;
        // Float.parseFloat needs item.price to be a plain decimal string; otherwise it throws
        // NumberFormatException and no later step of this method runs.
        event.total_price = Float.parseFloat(item.price);
        // Quantity is 1, so unit cost equals the total price.
        event.unit_cost = event.total_price;
        VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        event = ItemTransactionEvent.createTransaction(ItemTransactionEvent.TransactionItem.superSelvaFen, ItemTransactionEvent.TransactionType.out, ItemTransactionEvent.Placement.super_lucky_spin, 1, 0);
        event.level = "" + MatchGame.getGameData().currentLevel;
        VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
        this.button.spin(this.button.popup, false, true);
        SelvaFenManager.getInstance();
        // A negative stored value counts as 0 before 3 is added, e.g. -1 becomes 3 and 2 becomes
        // 5; clearing SHOWED_TODAY lets the x10 offer appear again the same day.
        MatchGame.getPreferences().putInteger("SelvaFenManager_OFFER_X10_PACK_COUNTER", 3 + Math.max(MatchGame.getPreferences().getInteger("SelvaFenManager_OFFER_X10_PACK_COUNTER", 0), 0)).putBoolean("SelvaFenManager_OFFER_X10_PACK_SHOWED_TODAY", false).flush();
    }

    @Override
    public final void onStop() {
        PurchaseManager.connect();
    }
}
