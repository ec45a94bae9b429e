package app.bonus;

import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.screen.WindowScreen;
import com.badlogic.gdx.Gdx;
import popups.PopupManager;
import app.popup.AdsFreePopup;
import app.popup.SettingsPopup;
import app.shop3.PendingAction;

/**
 * The route depends on taskId. 0 (the timer's end) rebuilds the level screen's event rows, 1
 * opens the ads-free popup, and any other value removes the row and refreshes the screen.
 */
public final class AdsButtonTask implements Runnable {

    public final AdsFreeRow owner;
    public final int taskId;

    public AdsButtonTask(AdsFreeRow owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(taskId) {
            case 0: {
                // Event rows exist only on the level screen's top panel. On the next frame the
                // event rows are rebuilt, so the ended timer's row shows the offer again, or
                // goes when ads-free was bought.
                if (BaseScreen.current instanceof LevelScreen2) {
                    LevelScreen2 levelScreen = (LevelScreen2) BaseScreen.current;
                    Gdx.app.postRunnable(() -> levelScreen.getTopPanel().reset());
                }
            }; break;
            case 1: {
                AdsFreeRow _this = this.owner;
                if (!(PopupManager.getInstance().getFirstPopup() instanceof SettingsPopup)) {
                    // Queues task 2 as the pending action. Nothing is queued or pushed while a
                    // SettingsPopup is first.
                    PendingAction.setPending(new AdsButtonTask(_this, 2));
                    PopupManager.getInstance().push(new AdsFreePopup());
                }
            }; break;
            default: {
                AdsFreeRow _this = this.owner;

                _this.remove();
                BaseScreen.current.getHud().reset();

                // These are exact class checks, so a subclass of either screen gets only the HUD
                // reset.
                if (BaseScreen.current.getClass() == WindowScreen.class)
                    ((WindowScreen) BaseScreen.current).windows.reset();
                else if (BaseScreen.current.getClass() == LevelScreen2.class)
                    ((LevelScreen2) BaseScreen.current).getTopPanel().reset();
            }
        }
    }
}
