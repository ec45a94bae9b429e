/*
 * Rewarded-video listener for a SpinButtons: onRewarded does nothing, while onFailed calls spin on
 * the button's popup with true, false, the reverse of the flags OfferPurchaseCallback passes.
 */
package app.selvafen;

import app.input.VideoRewardManager;

public final class OfferAdCallback implements VideoRewardManager.VideoRewardListener {
    public final SelvaFenPopup.SpinButtons button;

    public OfferAdCallback(SelvaFenPopup.SpinButtons button) {
        this.button = button;
    }

    @Override
    public final void onRewarded() {
    }

    @Override
    public final void onFailed() {
        SelvaFenPopup.SpinButtons spinButtons = this.button;
        spinButtons.spin(spinButtons.popup, true, false);
    }
}
