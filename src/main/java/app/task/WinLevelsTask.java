/*
 * Counts one win for each event with flags 0 and a started game, until 80 wins complete the task.
 */
package app.task;

import app.effect.EffectHandler;
import app.quests.TaskProgressEvent;
import com.zentafen.three.game.MatchGame;

public final class WinLevelsTask extends Task2 {
    public WinLevelsTask() {
        super("w_l", 80);
    }

    @Override
    public final void update(EffectHandler event) {
        if (!isCompleted() && event.flags == 0) {
            TaskProgressEvent effect = (TaskProgressEvent) event;
            if (effect.gameStarted) {
                // Each event adds exactly 1, so progress lands on 80 without a cap.
                setProgress(getProgress() + 1);
            }
        }
    }

    @Override
    public final String getDescription() {
        return MatchGame.formatString("win_levels_task_des", 80);
    }
}
