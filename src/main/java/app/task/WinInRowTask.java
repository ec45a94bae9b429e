/*
 * Counts consecutive wins. An event with flags 0 and a started game adds one, an event with flags
 * 1 clears the streak, and nothing changes once the target is reached. Both subclasses use the id
 * "w_l_i_row", so they share one stored streak.
 */
package app.task;

import app.effect.EffectHandler;
import app.quests.TaskProgressEvent;
import com.zentafen.three.game.MatchGame;

public abstract class WinInRowTask extends Task2 {
    /**
     * The int argument is passed as the target, not as the task id.
     */
    public WinInRowTask(int taskId) {
        super("w_l_i_row", taskId);
    }

    @Override
    public final void update(EffectHandler event) {
        if (!isCompleted()) {
            switch (event.flags) {
                case 0:
                    TaskProgressEvent effect = (TaskProgressEvent) event;
                    if (effect.gameStarted) {
                        setProgress(getProgress() + 1);
                        break;
                    }
                    break;
                case 1:
                    // Example: a streak of 7 drops back to 0; after completion this branch is not
                    // reached, so a finished task keeps its value.
                    reset();
                    break;
            }
        }
    }

    @Override
    public final String getDescription() {
        return MatchGame.formatString("win_levels_in_a_row_task_des", target);
    }

    public static final class WinInRow10Task extends WinInRowTask {

        public WinInRow10Task() {
            super(10);
        }
    }

    public static final class WinInRow15Task extends WinInRowTask {

        public WinInRow15Task() {
            super(15);
        }
    }
}
