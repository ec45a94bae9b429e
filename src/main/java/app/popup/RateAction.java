/*
 * Handles the rate popup's two buttons. Code 0 opens the app's store page, records in preferences
 * that rating is done and removes the popup; any other code only removes the popup.
 */
package app.popup;

import app.bridge.GameConstants;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import popups.PopupManager;

public final class RateAction implements Runnable {
    public final int action;
    public final RatePopup popup;

    public RateAction(final RatePopup popup, final int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final RatePopup popup = this.popup;
                final Net net = Gdx.net;
                final Color color = GameConstants.brownColor;
                net.openURI("https://play.google.com/store/apps/details?id=com.example.puzzleapp");
                final PlayerProgress progress = MatchGame.getGameData();
                progress.prefs.putBoolean("rate.button.enabled", false).flush();
                // next.rate.request at 1000001 keeps RatePopupProvider.isRepeatable false until
                // the player's max level reaches that value. Both preference writes are flushed at
                // once.
                progress.prefs.putInteger("next.rate.request", 1000001).flush();
                PopupManager.getInstance().remove(popup);
                return;
            }
            default: {
                final RatePopup popup = this.popup;
                PopupManager.getInstance().remove(popup);
                return;
            }
        }
    }
}
