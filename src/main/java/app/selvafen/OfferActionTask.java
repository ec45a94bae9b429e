/*
 * Runnable bound to the X10OfferPopup controls: buildContent wires id 0 to the close button, which
 * dismisses the popup, and id 1 to the buy button. The buy path logs Buy_Request for
 * lucky.spin.pack and starts that purchase with an X10PurchaseCallback holding the same bundle.
 */
package app.selvafen;

import app.util.PooledBundle;
import com.zentafen.three.game.MatchGame;
import purchase.PurchaseManager;

public final class OfferActionTask implements Runnable {
    public final int actionId;
    public final X10OfferPopup offer;

    public OfferActionTask(X10OfferPopup offer, int actionId) {
        this.actionId = actionId;
        this.offer = offer;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                this.offer.dismiss();
                return;
            // Every id other than 0 lands here, not just 1.
            default:
                X10OfferPopup x10OfferPopup = this.offer;
                x10OfferPopup.getClass();
                PooledBundle bundle = PooledBundle.obtain();
                bundle.put("name", "lucky.spin.pack");
                MatchGame.instance.getClass();
                MatchGame.trackEventWithParams("Buy_Request", bundle);
                X10PurchaseCallback callback = new X10PurchaseCallback(bundle);
                if (PurchaseManager.instance == null) {
                    PurchaseManager.instance = new PurchaseManager.DefaultPurchaseManager();
                }
                PurchaseManager.instance.purchase("lucky.spin.pack", callback);
                return;
        }
    }
}
