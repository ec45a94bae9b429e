/*
 * Adds a task hook to TitledPopup, run both when the popup is dismissed and when it is disposed.
 * The hook reads the task field and, by its dispatcher type, either counts a stored show total or
 * restarts the daily mission and refreshes the top panel.
 */
package app.popup;

import app.area.AreaManager;
import app.mission2.MissionQueueHandler;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.zentafen.three.game.MatchGame;

public class TaskPopup extends TitledPopup {
    public TaskData task;

    public TaskPopup(String title, int kind, int n) {
        super(title, kind);
    }

    @Override
    public void dismiss() {
        // The task is handled before the base dismiss removes the popup.
        handleTask();
        super.dismiss();
    }

    public final void handleTask() {
        TaskData task = this.task;
        if (task != null) {
            // The task must be an InputCallbackDispatcher. Its type picks the branch: 18 bumps a
            // stored show counter, and any other value restarts the daily mission.
            androidx.core.view.inputmethod.InputCallbackDispatcher callback = (androidx.core.view.inputmethod.InputCallbackDispatcher) task;
            switch (callback.type) {
                case 18:
                    ((AreaManager) callback.target).getClass();
                    // Reads, increments and flushes the counter. A missing key reads as 0, so the
                    // first show stores 1.
                    MatchGame.getPreferences()
                            .putInteger("NUM_OF_SHOWS_TASK_POPUP", MatchGame.getPreferences().getInteger("NUM_OF_SHOWS_TASK_POPUP", 0) + 1)
                            .flush();
                    break;
                default:
                    MissionQueueHandler mission = (MissionQueueHandler) callback.target;
                    // The session flag is cleared before the daily mission restarts. The refresh
                    // below requires BaseScreen.current to be a LevelScreen2.
                    mission.dailySessionActive = false;
                    mission.startMission(mission.dailyMissionType, -1, true);
                    ((LevelScreen2) BaseScreen.current).getTopPanel().refreshMissionQueue();
                    ((LevelScreen2) BaseScreen.current).getTopPanel().reset();
                    break;
            }
        }
    }

    @Override
    public void onDispose() {
        handleTask();
    }

    /**
     * Declares no members, and handleTask casts every task to InputCallbackDispatcher, so only
     * that type works here.
     */
    public interface TaskData {
    }
}
