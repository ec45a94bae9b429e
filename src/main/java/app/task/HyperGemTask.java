/*
 * Counts gems of tally type 4, in any color, toward a target of 35. Events with flags other than 0
 * and events after completion are ignored.
 */
package app.task;

import app.effect.EffectHandler;
import app.match3.GemTally.GemType;
import app.quests.TaskProgressEvent;
import com.zentafen.three.game.MatchGame;

import java.util.Set;

public final class HyperGemTask extends Task2 {
    public HyperGemTask() {
        super("c_h_g", 35);
    }

    @Override
    public final void update(EffectHandler event) {
        if (event.flags == 0 && !isCompleted()) {
            int count = 0;
            TaskProgressEvent effect = (TaskProgressEvent) event;
            Set<GemType> keySet = effect.countsByKey.keySet();
            for (GemType key : keySet) {
                // Type 4 is the only type counted here; the color is not checked.
                if (key.type == 4) {
                    count += effect.countsByKey.get(key);
                }
            }
            if (count > 0) {
                // Capping at 35 keeps the equality test in isCompleted reachable; for example 30 +
                // 8 stores 35.
                int currentProgress = Math.min(getProgress() + count, target);
                setProgress(currentProgress);
            }
        }
    }

    @Override
    public final String getDescription() {
        return MatchGame.formatString("collect_hyper_gem_task_des", 35);
    }
}
