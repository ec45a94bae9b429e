/*
 * Each id maps to one popup step. Id 4 is a two-stage step: it schedules a second PopupActionTask
 * with id 7, which falls to the default branch and passes pendingId to GameScreen.applyMoves.
 */
package app.selvafen;

import physics.Physics;
import app.screen.GameScreen;

/**
 * Runs one SelvaFenPopup action chosen by actionId; any id not listed applies the popup's
 * pendingId moves.
 */
public final class PopupActionTask implements Runnable {
    public final int actionId;
    public final SelvaFenPopup popup;

    public PopupActionTask(SelvaFenPopup popup, int actionId) {
        this.actionId = actionId;
        this.popup = popup;
    }

    @Override
    public final void run() {
        boolean z = false;
        switch (this.actionId) {
            case 0:
                // Only a null check on popup; no popup state changes.
                this.popup.getClass();
                return;
            case 1:
                this.popup.onOpenFinished();
                return;
            case 2:
                this.popup.opening = false;
                return;
            case 3:
                this.popup.closing = false;
                return;
            case 4:
                SelvaFenPopup selvaFenPopup;
                // The flag given to Physics.schedule is true only when a game screen exists and
                // pendingId is nonzero; e.g. pendingId 0 gives false.
                if (GameScreen.instance != null) {
                    SelvaFenPopup selvaFenPopup2 = this.popup;
                    if (selvaFenPopup2.pendingId != 0) {
                        z = true;
                    }
                    selvaFenPopup = selvaFenPopup2;
                } else {
                    z = false;
                    selvaFenPopup = this.popup;
                    selvaFenPopup.getClass();
                }
                Physics.schedule(z, new PopupActionTask(selvaFenPopup, 7));
                return;
            case 5:
                this.popup.dismissed = true;
                return;
            case 6:
                this.popup.dismiss();
                return;
            default:
                // GameScreen.instance is read without a check, so a game screen must exist when
                // this runs.
                GameScreen.instance.applyMoves(this.popup.pendingId);
                return;
        }
    }
}
