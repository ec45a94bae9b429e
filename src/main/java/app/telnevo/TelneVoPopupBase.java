/*
 * Shared base for the race popups: when a popup starts closing while the current screen is exactly
 * LevelScreen2, it also queues an IconListGroup.ResetAction with the booster PopupManager after
 * the inherited close-start work.
 */
package app.telnevo;

import app.bonus.IconListGroup;
import app.game.ui.AtlasImage;
import app.popup.HudHidingPopup;
import app.screen.LevelScreen2;
import com.zentafen.three.game.MatchGame;

public class TelneVoPopupBase extends HudHidingPopup {
    /**
     * The top-right close button that each race popup builds.
     */
    public AtlasImage closeButton;

    @Override
    public final void onCloseStart() {
        super.onCloseStart();
        if (MatchGame.getCurrentScreen().getClass() == LevelScreen2.class) {
            app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
        }
    }
}
