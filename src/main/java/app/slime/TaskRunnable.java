/*
 * Applies one step to a ContestResultPopup, chosen by taskId: the open-finished callback, clearing
 * the opening or closing flag, marking it dismissed, dismissing it, or applying its pending moves.
 * Case 4 passes Physics.schedule a follow-up runnable with id 7, which takes the default branch.
 */
package app.slime;

import physics.Physics;
import app.screen.GameScreen;
import popups.AbstractPopup;

public final class TaskRunnable implements Runnable {
    public final ContestResultPopup target;
    public final int taskId;

    public TaskRunnable(ContestResultPopup target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.taskId) {
        case 0:
            break;
        case 1:
            this.target.onOpenFinished();
            break;
        case 2:
            this.target.opening = false;
            break;
        case 3:
            this.target.closing = false;
            break;
        case 4:
            ContestResultPopup popup = this.target;
            // play is true only when a game screen exists and pendingId is nonzero; a pendingId of
            // 0 gives false.
            boolean play = GameScreen.instance != null;
            if (play) {
                play = popup.pendingId != 0;
            }

            Physics.schedule(play, new TaskRunnable(this.target, 7));
            break;
        case 5:
            this.target.dismissed = true;
            break;
        case 6:
            this.target.dismiss();
            break;
        default:
            AbstractPopup pending = this.target;
            GameScreen.instance.applyMoves(pending.pendingId);
        }

    }
}
