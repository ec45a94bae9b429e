/*
 * Adds the event's loseCount to progress, capped at a target of 60. StarsTaskDefault is the
 * concrete form, and it inherits the id "c_st".
 */
package app.task;

import app.effect.EffectHandler;
import app.quests.TaskProgressEvent;
import com.zentafen.three.game.MatchGame;

public abstract class StarsTask extends Task2 {

    public StarsTask() {
        super("c_st", 60);
    }

    @Override
    public final void update(EffectHandler event) {
        if (event.flags == 0) {
            int currentProgress = getProgress();
            if (!isCompleted()) {
                TaskProgressEvent effect = (TaskProgressEvent) event;
                if (effect.loseCount > 0) {
                    // Example: progress 58 with loseCount 3 stores 60, which completes the task.
                    currentProgress = Math.min(currentProgress + effect.loseCount, target);
                    setProgress(currentProgress);
                }
            }
        }
    }

    @Override
    public final String getDescription() {
        return MatchGame.formatString("collect_stars_task_des", target);
    }

    public static final class StarsTaskDefault extends StarsTask {

    }
}
