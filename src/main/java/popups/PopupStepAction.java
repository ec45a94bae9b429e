package popups;

import physics.Physics;
import app.screen.GameScreen;

/** Runs one step of a popup's open or close sequence, selected by stepId. */
public final class PopupStepAction implements Runnable {
    public final int stepId;
    public final AbstractPopup popup;

    public PopupStepAction(AbstractPopup popup, int stepId) {
        this.stepId = stepId;
        this.popup = popup;
    }

    @Override
    public final void run() {
        // close() queues steps 0 to 2 and open() queues steps 3 to 5. Any other id, including the
        // 6 built by step 1, applies pendingId to GameScreen.instance.
        switch (stepId) {
            case 0:
                this.popup.closing = false;
                return;
            case 1:
                AbstractPopup popup = this.popup;
                boolean shouldApply = false;
                // The flag is true only when a game screen exists and open() stored a nonzero
                // pendingId. The flag and the step 6 action are both passed to
                // Physics.schedule.
                if (GameScreen.instance != null) {
                    if (popup.pendingId != 0) {
                        shouldApply = true;
                    }
                }
                Physics.schedule(shouldApply, new PopupStepAction(popup, 6));
                return;
            case 2:
                this.popup.markDismissed();
                return;
            case 3:
                this.popup.onOpenStart();
                return;
            case 4:
                this.popup.onOpenFinished();
                return;
            case 5:
                this.popup.opening = false;
                return;
            default:
                AbstractPopup gameScreen = this.popup;
                GameScreen.instance.applyMoves(gameScreen.pendingId);
                return;
        }
    }
}
