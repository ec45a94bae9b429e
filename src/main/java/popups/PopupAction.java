package popups;

import app.input.VideoRewardManager;

/**
 * Action code 1 shows a reward video. Every other code closes the target.
 */
public final class PopupAction implements Runnable {
    public final   int      action;
    public final   Manager  target;

    public PopupAction(Manager manager, int action) {
        this.action = action;
        this.target = manager;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // The popup is removed from the navigator before its onClose callback runs.
                Navigator.getInstance().remove(target);
                if (this.target.onClose != null) {
                    this.target.onClose.run();
                }
                return;
            }
            case 1: {
                VideoRewardManager.showVideoReward("booster_eol_booster", new CoinFlyAnimation(this.target));
                return;
            }
            default: {
                Navigator.getInstance().remove(target);
                if (this.target.onClose != null) {
                    this.target.onClose.run();
                }
                return;
            }
        }
    }
}
