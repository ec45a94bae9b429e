/*
 * An anonymous RatePopup subclass ties the popup's dismissal to isDone by setting finished
 * alongside dismissed.
 */
package app.booster;

import app.popup.RatePopup;

/**
 * Shows the rate popup and finishes once it has been dismissed.
 */
public final class SimplePopupTask extends PopupTask {
    public boolean finished = false;

    public int priority() {
        return PopupManager.PRIORITY_MODAL_POPUPS;
    }

    public void reset() {
        finished = false;
    }

    public boolean isDone() {
        return finished;
    }

    @Override
    public void start() {
        // schedulePopups takes this task from Pools.obtain, so finished is cleared in both reset
        // and start.
        finished = false;
        RatePopup popup = new RatePopup() {
            @Override
            public final void markDismissed() {
                dismissed = true;
                SimplePopupTask.this.finished = true;
            }
        };
        popups.PopupManager.getInstance().push(popup);
    }
}
