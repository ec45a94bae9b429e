/*
 * Runs the remove-ads button's click steps, chosen by taskId. Mode 0 opens the ads-free popup
 * unless the settings popup is first, after registering a mode 1 task as the pending action. Mode
 * 1 removes the button and then refreshes either the HUD and window list, or the victory panel
 * when the game shows another screen.
 */
package app.bonus;

import com.zentafen.three.game.MatchGame;
import app.screen.BaseScreen;
import app.screen.WindowScreen;
import popups.PopupManager;
import app.popup.AdsFreePopup;
import app.popup.SettingsPopup;
import app.shop3.PendingAction;
import panels.VictoryLayout;
import physics.Physics;

public final class RemoveAdsTask implements Runnable {

    public final AdsRemoveButton owner;
    public final int taskId;

    public RemoveAdsTask(AdsRemoveButton owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(taskId) {
            case 0: {
                AdsRemoveButton _this = this.owner;

                if (!(PopupManager.getInstance().getFirstPopup() instanceof SettingsPopup)) {
                    PendingAction.setPending(new RemoveAdsTask(_this, 1));
                    PopupManager.getInstance().push(new AdsFreePopup());
                }
            }; break;
            default: {
                AdsRemoveButton _this = this.owner;

                // The button is removed first, so the panels refreshed below no longer include it.
                _this.remove();

                // Otherwise Physics.panelLayout is cast to VictoryLayout, and any other layout
                // type throws ClassCastException.
                if (MatchGame.instance.getScreen() == BaseScreen.current) {
                    BaseScreen.current.getHud().reset();

                    // The class check is exact, so subclasses of WindowScreen skip the windows
                    // refresh.
                    if (BaseScreen.current.getClass() == WindowScreen.class)
                        ((WindowScreen) BaseScreen.current).windows.reset();
                }
                else {
                    ((VictoryLayout) Physics.panelLayout).victoryPanel.reset();
                }
            }
        }
    }
}
