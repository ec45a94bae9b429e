/*
 * Counts gems of tally types 2 and 3, in any color, toward a target of 150. Only events with flags
 * 0 count, and only until the task completes.
 */
package app.task;

import app.effect.EffectHandler;
import app.match3.GemTally.GemType;
import app.quests.TaskProgressEvent;
import com.zentafen.three.game.MatchGame;

import java.util.Set;

public final class LightningGemTask extends Task2 {
    public LightningGemTask() {
        super("c_l_g", 150);
    }

    @Override
    public final void update(EffectHandler event) {
        if (event.flags == 0 && !isCompleted()) {
            int count = 0;
            TaskProgressEvent effect = (TaskProgressEvent) event;
            Set<GemType> keySet = effect.countsByKey.keySet();
            for (GemType key : keySet) {
                // Example: tallies {(type 2):4, (type 3):1, (type 0):6} add 5.
                switch (key.type) {
                    case 2:
                    case 3:
                        count += effect.countsByKey.get(key);
                        break;
                    default:
                }
            }
            if (count > 0) {
                // Progress is capped at 150 so isCompleted's exact-equality check still fires; for
                // example 148 + 5 stores 150.
                int currentProgress = Math.min(getProgress() + count, target);
                setProgress(currentProgress);
            }
        }
    }

    @Override
    public final String getDescription() {
        return MatchGame.formatString("collect_lightning_gem_task_des", 150);
    }
}
