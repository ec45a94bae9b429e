/*
 * Click and timer callback for TelneVoButton. Step 0 opens the popup for the button's cached
 * eventState: TelneVoPopup for 1 or 2, and for 3 the finish popup or TelneVoPopup2 depending on
 * whether the contest is finished. Every other step re-runs initCounter.
 */
package app.telnevo;

import popups.PopupManager;
import telnevo.TelneVoHelper;

public final class EventButtonTask implements Runnable {
	@Override
	public void run() {
		switch (step) {
			case 0:
				switch (owner.eventState) {
					case 1:
					case 2:
						PopupManager.getInstance().push(new TelneVoPopup());
						break;
					case 3:
						if (TelneVoHelper.currentContest.isFinished()) {
							PopupManager.getInstance().push(new TelneVoFinishPopup());
						} else {
							PopupManager.getInstance().push(new TelneVoPopup2());
						}
						break;
				}
				return;
			default:
				owner.initCounter();
				return;
		}
	}
	public final int step;
	public final TelneVoButton owner;
	public EventButtonTask(TelneVoButton owner, int step) {
		this.step = step;
		this.owner = owner;
	}
}
