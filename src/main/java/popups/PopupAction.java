/*
 * Runnable that carries a code for a WatchAdsRewardPopup. Code 1 requests a rewarded video with
 * the "booster_eol_booster" placement and a CoinFlyAnimation listener. Code 0 and any other code
 * remove the popup and then run its onClose hook if one is set.
 */
package popups;

import app.input.VideoRewardManager;

public final class PopupAction implements Runnable {
    public final   int      action;
    public final   WatchAdsRewardPopup  target;

    public PopupAction(WatchAdsRewardPopup manager, int action) {
        this.action = action;
        this.target = manager;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                PopupManager.getInstance().remove(target);
                if (this.target.onClose != null) {
                    this.target.onClose.run();
                }
                return;
            }
            case 1: {
                // The popup stays open here; the listener's callbacks decide how it closes.
                VideoRewardManager.showVideoReward("booster_eol_booster", new CoinFlyAnimation(this.target));
                return;
            }
            default: {
                PopupManager.getInstance().remove(target);
                if (this.target.onClose != null) {
                    this.target.onClose.run();
                }
                return;
            }
        }
    }
}
