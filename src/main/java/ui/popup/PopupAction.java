/*
 * A Runnable whose step chooses one TitledPopup close action; tryClose queues steps 0, 1 and 2 in
 * that order. Step 0 clears closing, step 1 schedules step 3 through Physics.schedule, step 2
 * marks the popup dismissed, and any other step passes pendingId to GameScreen.applyMoves.
 */
package ui.popup;

import physics.Physics;
import app.screen.GameScreen;
import popups.AbstractPopup;

public final class PopupAction implements Runnable {
    public final int step;
    public final TitledPopup popup;

    public PopupAction(final TitledPopup titledPopup, final int i) {
        this.step = i;
        this.popup = titledPopup;
    }

    @Override
    public final void run() {
        switch (this.step) {
            default: {
                AbstractPopup abstractPopup = this.popup;
                GameScreen.instance.applyMoves(abstractPopup.pendingId);
                return;
            }
            case 0: {
                this.popup.closing = false;
                return;
            }
            case 1: {
                TitledPopup titledPopup = this.popup;
                boolean bl2 = false;
                if (GameScreen.instance != null) {
                    // The flag is true only when a game screen exists and pendingId is non-zero.
                    bl2 = titledPopup.pendingId != 0;
                }
                Physics.schedule(bl2, new PopupAction(titledPopup, 3));
                return;
            }
            case 2: {
                this.popup.markDismissed();
                return;
            }
        }
    }
}
