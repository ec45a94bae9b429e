/*
 * Rewarded-video listener for the spin_x2_rv offer. onFailed grants the selected slot through
 * buySpins with rv set, e.g. slot 3 without x10 or spinPending gives 25 coins, and both paths then
 * hide the reward board.
 */
package app.selvafen;

import app.input.VideoRewardManager;

public final class SpinAdCallback implements VideoRewardManager.VideoRewardListener {
    public final SelvaFenPopup.RewardBoard dialog;

    public SpinAdCallback(SelvaFenPopup.RewardBoard dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onRewarded() {
        this.dialog.popup.rewardBoard.hide();
    }

    @Override
    public final void onFailed() {
        SelvaFenManager.buySpins(this.dialog.popup.selectedSlot, true, this.dialog.popup.spinPending, false, this.dialog.popup.isX10);
        this.dialog.popup.rewardBoard.hide();
    }
}
