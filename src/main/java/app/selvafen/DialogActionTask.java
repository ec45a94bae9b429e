/*
 * Runnable that drives one RewardBoard step chosen by actionId. Id 0 shows the reward effect above
 * the dimmer and marks the board shown, 1 hides it, 2 offers the spin_x2_rv rewarded video, 3
 * removes the effect, and any other id shows the prize on the owning popup and clears isShown.
 */
package app.selvafen;

import app.input.VideoRewardManager;

public final class DialogActionTask implements Runnable {
    public final int actionId;
    public final SelvaFenPopup.RewardBoard dialog;

    public DialogActionTask(SelvaFenPopup.RewardBoard dialog, int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                SelvaFenPopup.RewardBoard rewardBoard = this.dialog;
                // addActorAfter puts rewardEffect just above dimmer in draw order, so the dimmer
                // does not cover the effect.
                rewardBoard.addActorAfter(rewardBoard.dimmer, rewardBoard.rewardEffect);
                this.dialog.isShown = true;
                return;
            case 1:
                this.dialog.hide();
                return;
            case 2:
                SelvaFenPopup.RewardBoard rewardBoard2 = this.dialog;
                rewardBoard2.getClass();
                if (VideoRewardManager.isVideoRewardAvailable()) {
                    VideoRewardManager.showVideoReward("spin_x2_rv", new SpinAdCallback(rewardBoard2));
                } else {
                    rewardBoard2.popup.rewardBoard.hide();
                }
                return;
            case 3:
                this.dialog.rewardEffect.remove();
                return;
            default:
                SelvaFenPopup.RewardBoard rewardBoard3 = this.dialog;
                SelvaFenPopup.showPrize(rewardBoard3.popup);
                rewardBoard3.isShown = false;
                return;
        }
    }
}
