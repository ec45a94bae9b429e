package app.popup;

import app.screen.GameScreen;
import physics.Physics;
import popups.AbstractPopup;

public final class DeferredAction implements Runnable {
    public final int mode;
    public final TitledPopup owner;

    public DeferredAction(final TitledPopup owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 dismisses, 1 clears closing, 2 schedules mode 4, and 3 marks the popup dismissed. Any
     * other mode hands the owner's pending id back to the game screen.
     */
    @Override
    public final void run() {
        final int mode = this.mode;
        boolean hasLevel = false;
        switch (mode) {
            case 0:
                this.owner.dismiss();
                return;
            case 1:
                this.owner.closing = false;
                return;
            case 2: {
                final TitledPopup owner = this.owner;
                // Mode 4 waits a frame only when a GameScreen exists and the owner holds a
                // non-zero pending id.
                if (GameScreen.instance != null) {
                    if (owner.pendingId != 0) {
                        hasLevel = true;
                    }
                }
                Physics.schedule(hasLevel, new DeferredAction(owner, 4));
                return;
            }
            case 3:
                this.owner.markDismissed();
                return;
            default: {
                final AbstractPopup owner = this.owner;
                // Requires GameScreen.instance to be set when this mode runs.
                GameScreen.instance.applyMoves(owner.pendingId);
                return;
            }
        }
    }
}
