/*
 * Runnable that dismisses the InfoPopup it was built with; the marathon info styles attach it to
 * their exit buttons.
 */
package app.marathon;

import app.popup.InfoPopup;

public final class CloseAction implements Runnable {
    public final int mode;
    public final InfoPopup owner;

    public CloseAction(InfoPopup owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void run() {
        this.owner.dismiss();
    }
}
