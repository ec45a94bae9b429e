/*
 * Queues the race result popup onto the popup stack: a win popup for rank 1 and a lose popup for
 * any other rank. A DeferredAction3 for this task is appended to that popup's pending tasks.
 */
package app.booster;

import app.popup.DeferredAction3;
import app.race.RaceContest;
import app.race.RaceContestManager;
import popups.RaceLosePopup2;
import popups.RaceWinPopup;
import popups.TaskQueueScreen;

/**
 * Shows the race result popup when a race has finished.
 */
public final class ModalPopupTask extends PopupTask {
    public boolean finished = false;

    public ModalPopupTask() {
        super();
    }

    @Override
    public boolean isDone() {
        // Only read here; nothing in this class sets finished.
        return finished;
    }

    @Override
    public int priority() {
        return PopupManager.PRIORITY_MODAL_POPUPS;
    }

    @Override
    public void start() {
        DeferredAction3 taskDone = new DeferredAction3(this, 10);
        TaskQueueScreen popup = null;
        // These checks mirror schedulePopups, which queues this task only when the race contest
        // exists and has finished.
        if (RaceContestManager.instance != null) {
            RaceContest contest = RaceContestManager.getInstance();
            if (contest.isFinished()) {
                if (contest.getRank() == 1) {
                    popup = new RaceWinPopup();
                } else {
                    popup = new RaceLosePopup2();
                }
            }
        }
        popup.pendingTasks.addLast(taskDone);
        popups.PopupManager.getInstance().push(popup);
    }

}
