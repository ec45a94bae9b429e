package app.popup;

import app.screen.GameController;
import app.transition.TransitionHelper;
import popups.AbstractPopup;

public final class DeferredAction implements Runnable {
    public final int mode;
    public final TitledPopup owner;

    public DeferredAction(final TitledPopup owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Mode 0 dismisses, 1 clears closing, 2 starts a transition that then runs mode 4, and 3 lays
     * out the title. Any other mode restarts the owner's level.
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
                // The transition gets true only when a GameController exists and the owner has a
                // non-zero level.
                if (GameController.instance != null) {
                    if (owner.level != 0) {
                        hasLevel = true;
                    }
                }
                TransitionHelper.start(hasLevel, new DeferredAction(owner, 4));
                return;
            }
            case 3:
                this.owner.layoutTitle();
                return;
            default: {
                final AbstractPopup owner = this.owner;
                // Requires GameController.instance to be set when this mode runs.
                GameController.instance.restartLevel(owner.level);
                return;
            }
        }
    }
}
