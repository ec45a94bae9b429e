/*
 * Runs one open or close step of TelneVoInfoPopup, chosen by actionId, as a Runnable queued in the
 * popup's scene2d action sequences. The open sequence uses ids 0 to 2 and the close sequence 4 to
 * 6, while the exit button runs id 3. Id 5 schedules a fresh action with id 7.
 */
package app.telnevo;

import physics.Physics;
import app.screen.GameScreen;

public final class InfoPopupAction implements Runnable {
    public final int actionId;
    public final TelneVoInfoPopup owner;

    public InfoPopupAction(TelneVoInfoPopup owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0: {
                return;
            }
            case 1: {
                owner.onOpenFinished();
                return;
            }
            case 2: {
                owner.opening = false;
                return;
            }
           case 3: {
               owner.dismiss();
               return;
           }

            case 4: {
                owner.closing = false;
                return;
            }
            case 5: {
                boolean needsFadeIn = false;
                if (GameScreen.instance != null) {
                    needsFadeIn = owner.pendingId != 0;
                }
                // The flag is true only when a GameScreen exists and the owner took a non-zero
                // pendingId in open(); the new action's id 7 lands in the default branch.
                Physics.schedule(needsFadeIn, new InfoPopupAction(owner, 7));
                return;
            }
            case 6: {
                owner.dismissed = true;
                return;
            }
            default:
                GameScreen.instance.applyMoves(owner.pendingId);
        }
    }
}
