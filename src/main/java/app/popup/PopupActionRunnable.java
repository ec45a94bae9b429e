/*
 * Runs one of two actions for a PvP lose-tokens popup: type 0 removes that popup from the popup
 * manager, and any other type switches the screen.
 */
package app.popup;

import app.screen.BaseScreen;
import popups.PopupManager;

public final class PopupActionRunnable implements Runnable {
    public final int actionType;
    public final PvpLoseTokensPopup target;

    public PopupActionRunnable(PvpLoseTokensPopup popup, int type) {
        this.actionType = type;
        this.target = popup;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                PvpLoseTokensPopup popup = this.target;
                PopupManager.getInstance().remove(popup);
                return;
            default:
                BaseScreen.switchScreen();
                return;
        }
    }
}
