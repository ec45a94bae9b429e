/*
 * Adapts any AbstractPopup into a queued task that defaults to modal priority 200. start pushes
 * the popup onto the popup stack, and the task is done once the popup's dismissed flag is set.
 * recycle does nothing, so instances are not returned to a pool; callers create them with new.
 */
package app.booster;

import popups.AbstractPopup;

public final class WrappedPopupTask extends PopupTask {
    public AbstractPopup popup;
    public int priority;

    public WrappedPopupTask(AbstractPopup popup, int priority) {
        this.popup = popup;
        this.priority = priority;
    }

    public WrappedPopupTask(AbstractPopup popup) {
        this(popup, PopupManager.PRIORITY_MODAL_POPUPS);
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public void recycle() {
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isDone() {
        return popup.dismissed;
    }

    @Override
    public void start() {
        popups.PopupManager.getInstance().push(popup);
    }
}
