/*
 * Runs one step of TelneVoPopup2's open or close sequence as a Runnable: 0 dismisses, 2 calls
 * onOpenFinished, 3 clears opening, 4 clears closing, 5 schedules a fresh action through
 * Physics.schedule, and 6 sets dismissed.
 */
package app.telnevo;

import physics.Physics;
import app.screen.GameScreen;

/**
 * Open/close step for TelneVoPopup2, chosen by actionId. Id 1 is a no-op and id 7 falls to
 * default.
 */
public final class TimedPopupAction implements Runnable {
    public final int actionId;
    public final TelneVoPopup2 owner;

    public TimedPopupAction(TelneVoPopup2 owner,int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0: {
                owner.dismiss();
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                owner.onOpenFinished();
                return;
            }
            case 3: {
                owner.opening = false;
                return;
            }
            case 4: {
                owner.closing = false;
                return;
            }
            case 5: {
                boolean needsFadeIn = false;
                if (GameScreen.instance != null) {
                    // The flag passed to Physics.schedule is true only when a GameScreen exists
                    // and the owner's pendingId is non-zero.
                    needsFadeIn = owner.pendingId != 0;
                }
                Physics.schedule(needsFadeIn, new TimedPopupAction(owner, 7));
                return;
            }
            case 6: {
                owner.dismissed = true;
                return;
            }
            default:
                // Id 7 hands the owner's pendingId to GameScreen.instance.applyMoves.
                GameScreen.instance.applyMoves(owner.pendingId);
        }
    }
}
