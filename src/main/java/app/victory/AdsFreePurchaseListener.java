/*
 * Handles a completed ads-free purchase. It reports an item transaction to the analytics system,
 * switches the saved game data to ads-free, runs any pending shop action and calls
 * PurchaseManager.connect(). The start and stop callbacks do nothing.
 */
package app.victory;

import app.effect.StringConcat;
import app.shop.ShopItem;
import app.shop3.PendingAction;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.velnedex.vanEvents.VANSystem;
import purchase.PurchaseManager;

public final class AdsFreePurchaseListener implements PurchaseManager.PurchaseCallback {
   @Override
   public final void onPurchased(ShopItem item) {
      ItemTransactionEvent event = ItemTransactionEvent.createTransaction(ItemTransactionEvent.TransactionItem.adsFree,
              ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.general, 1, 1);
      event.level = StringConcat.newBuilder("").append(MatchGame.getGameData().currentLevel).toString();
      event.currency_used = "iap";
      event.iap_local_currency = item.currency;
      // The price string must parse as a float, or NumberFormatException is thrown before the
      // event is tracked and before ads-free is set.
      event.unit_cost = event.total_price = Float.parseFloat(item.price);
      VANSystem.getInstance().trackEvent("item_transaction", event.convertToParamsAndFree());
      MatchGame.getGameData().setAdsFree(true);
      PendingAction.runPending();
      PurchaseManager.connect();
   }

   @Override
   public final void onStart() {
   }

   @Override
   public final void onStop() {
   }
}
