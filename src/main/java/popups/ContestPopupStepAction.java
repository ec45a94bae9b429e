package popups;

import physics.Physics;
import app.screen.GameScreen;

/** Runs one step of a quests popup's actions or open/close sequence, selected by stepId. */
public final class ContestPopupStepAction implements Runnable {
    public final int stepId;
    public final QuestsPopup popup;

    public ContestPopupStepAction(QuestsPopup popup, int stepId) {
        this.stepId = stepId;
        this.popup = popup;
    }

    @Override
    public final void run() {
        // 0 claims rewards and 1 removes the popup. 2 to 4 and 7 mirror the close and open steps,
        // 5 does nothing and 6 calls onOpenFinished. Any other id, including 8 from step 3,
        // applies pendingId.
        switch (stepId) {
            case 0:
                this.popup.claimRewards();
                return;
            case 1:
                QuestsPopup popup = this.popup;
                PopupManager.getInstance().remove(popup);
                return;
            case 2:
                this.popup.closing = false;
                return;
            case 3:
                QuestsPopup popup2 = this.popup;
                boolean shouldApply = false;
                // True only when a game screen exists and pendingId is nonzero. It is passed with
                // the step 8 action to Physics.schedule.
                if (GameScreen.instance != null) {
                    if (popup2.pendingId != 0) {
                        shouldApply = true;
                    }
                }
                Physics.schedule(shouldApply, new ContestPopupStepAction(popup2, 8));
                return;
            case 4:
                this.popup.markDismissed();
                return;
            case 5:
                return;
            case 6:
                this.popup.onOpenFinished();
                return;
            case 7:
                this.popup.opening = false;
                return;
            default:
                QuestsPopup questsPopup = this.popup;
                GameScreen.instance.applyMoves(questsPopup.pendingId);
                return;
        }
    }
}
