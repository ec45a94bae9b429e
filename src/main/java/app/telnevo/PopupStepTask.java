package app.telnevo;

import app.screen.GameScreen;
import physics.Physics;

/**
 * Step runner for TelneVoFinishPopup with its own numbering: 0 dismisses, 1 to 3 close, 4 to 6
 * open, and the default applies pending moves.
 */
public final class PopupStepTask implements Runnable {
	@Override
	public void run() {
		switch (step) {
			case 0:
				owner.dismiss();
				return;
			case 1:
				owner.closing = false;
				return;
			case 2: {
				boolean waitForScore = GameScreen.instance != null && owner.pendingId != 0;
				Physics.schedule(waitForScore, new PopupStepTask(owner, 7));
				return;
			}
			case 3:
				// The dismissed flag is set directly here, so no skip event is logged for this
				// popup.
				owner.dismissed = true;
				return;
			case 4:
				// nothing to do before the fade-in
				return;
			case 5:
				owner.onOpenFinished();
				return;
			case 6:
				owner.opening = false;
				return;
			default:
				GameScreen.instance.applyMoves(owner.pendingId);
				return;
		}
	}
	public final int step;
	public final TelneVoFinishPopup owner;
	public PopupStepTask(TelneVoFinishPopup owner, int step) {
		this.step = step;
		this.owner = owner;
	}
}
