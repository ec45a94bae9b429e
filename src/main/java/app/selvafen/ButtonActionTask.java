/*
 * Runnable that performs one of two SpinButtons actions, picked by actionId. Id 0 logs a
 * Buy_Request for the lucky.spin.offer product and starts that purchase, handing it an
 * OfferPurchaseCallback that reuses the same event bundle. Any other id makes the button touchable
 * again.
 */
package app.selvafen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import app.util.PooledBundle;
import com.zentafen.three.game.MatchGame;
import purchase.PurchaseManager;

public final class ButtonActionTask implements Runnable {
    public final int actionId;
    public final SelvaFenPopup.SpinButtons button;

    public ButtonActionTask(SelvaFenPopup.SpinButtons button, int actionId) {
        this.actionId = actionId;
        this.button = button;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                SelvaFenPopup.SpinButtons spinButtons = this.button;
                // getClass() here only throws NullPointerException when button is null, before
                // anything is logged or bought.
                spinButtons.getClass();
                PooledBundle bundle = PooledBundle.obtain();
                bundle.put("name", "lucky.spin.offer");
                MatchGame.instance.getClass();
                MatchGame.trackEventWithParams("Buy_Request", bundle);
                OfferPurchaseCallback callback = new OfferPurchaseCallback(spinButtons, bundle);
                // A PurchaseManager is created lazily on the first purchase if none has been
                // installed yet.
                if (PurchaseManager.instance == null) {
                    PurchaseManager.instance = new PurchaseManager.DefaultPurchaseManager();
                }
                PurchaseManager.instance.purchase("lucky.spin.offer", callback);
                return;
            default:
                Actor actor = this.button;
                actor.setTouchable(Touchable.enabled);
                return;
        }
    }
}
