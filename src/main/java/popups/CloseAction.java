/*
 * Runnable that removes its coin reward popup from the popup manager when run; action code 0 and
 * every other code lead to that same removal.
 */
package popups;

public final class CloseAction implements Runnable {
    public final   int            action;
    public final   CoinRewardPopup target;

    public CloseAction(CoinRewardPopup coinRewardPopup, int action) {
        this.action = action;
        this.target = coinRewardPopup;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                PopupManager.getInstance().remove(this.target);
                break;
            default:
                PopupManager.getInstance().remove(this.target);
                break;
        }
    }
}
