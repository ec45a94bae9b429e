/*
 * Each kind runs one step of a FadingPopup's open or close lifecycle: clearing closing or opening,
 * marking it dismissed, or forwarding onOpenStart or onOpenFinished. Kind 1 schedules a kind 6
 * copy through Physics.schedule. Its flag is true only when a GameScreen exists and pendingId is
 * nonzero. Every other kind applies the popup's pendingId moves on GameScreen.instance.
 */
package app.popup;

import physics.Physics;
import popups.AbstractPopup;
import app.screen.GameScreen;

public final class PopupActionTask2 implements Runnable {
	public final FadingPopup target;
	public final int kind;

	public PopupActionTask2(FadingPopup target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				this.target.closing = false;
				break;
			}
			case 1: {
				final FadingPopup popup = this.target;
				boolean isGameScreen;
				if (GameScreen.instance == null) {
					isGameScreen = false;
				} else {
					isGameScreen = (popup.pendingId != 0);
				}
				Physics.schedule(isGameScreen, new PopupActionTask2(popup, 6));
				break;
			}
			case 2: {
				this.target.dismissed = true;
				break;
			}
			case 3: {
				this.target.onOpenStart();
				break;
			}
			case 4: {
				this.target.onOpenFinished();
				break;
			}
			case 5: {
				this.target.opening = false;
				break;
			}
			default: {
				final AbstractPopup popup = this.target;
				GameScreen.instance.applyMoves(popup.pendingId);
				break;
			}
		}
	}
}
