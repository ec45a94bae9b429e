/*
 * Defines collect-gems-of-one-color tasks. Each progress event adds the tallied counts of gems
 * that match the task's color and have one of the accepted kinds. Progress is capped at the
 * target, and events are ignored once the task is complete or when their flags are non-zero. The
 * three nested subclasses only fix the id, the target, the color and the description key.
 */
package app.task;

import app.effect.EffectHandler;
import app.match3.GemTally.GemType;
import app.quests.TaskProgressEvent;
import com.zentafen.three.game.MatchGame;

import java.util.Set;

public abstract class ColoredGemTask extends Task2 {
    public String descriptionKey;
    public int gemType;

    public ColoredGemTask(String taskId, int target, int gemType, String descriptionKey) {
        super(taskId, target);
        this.gemType = gemType;
        this.descriptionKey = descriptionKey;
    }

    @Override
    public final void update(EffectHandler event) {
        boolean isValid = false;
        // Only events with flags 0 carry a TaskProgressEvent tally to count; the cast below relies
        // on that.
        if (event.flags == 0 && !isCompleted()) {
            int count = 0;
            TaskProgressEvent effect = (TaskProgressEvent) event;
            Set<GemType> keySet = effect.countsByKey.keySet();
            for (GemType key : keySet) {
                if (key.color == gemType) {
                    // Both switch branches assign isValid, so no value carries over from the
                    // previous key. Types 4, 6 and 7 and all others not listed never count.
                    switch (key.type) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                        case 8:
                        case 9:
                            isValid = true;
                            break;
                        default:
                            isValid = false;
                            break;
                    }
                    if (isValid) {
                        // Example for blue (color 2) with tallies {(2,type 0):3, (2,type 4):5,
                        // (1,type 0):2}: only the first key counts, so the count is 3.
                        count += effect.countsByKey.get(key);
                    }
                }
            }
            if (count > 0) {
                // The cap keeps progress exactly equal to the target, which isCompleted requires;
                // for example 745 + 10 with target 750 stores 750.
                int currentProgress = Math.min(getProgress() + count, target);
                setProgress(currentProgress);
            }
        }
    }

    @Override
    public final String getDescription() {
        // Formats the target and the translated color name into the shared description template.
        return MatchGame.formatString("collect_colored_gem_task_des", target, MatchGame.translate(descriptionKey));
    }

    public static final class BlueGemTask extends ColoredGemTask {
        public BlueGemTask() {
            // Blue is color 2 with a target of 750.
            super("c_c_g_blue", 750, 2, "collect_colored_gem_task_blue");
        }
    }

    public static final class YellowGemTask extends ColoredGemTask {
        public YellowGemTask() {
            // Yellow is color 1 with a target of 1000.
            super("c_c_g_yellow", 1000, 1, "collect_colored_gem_task_yellow");
        }
    }

    public static final class PinkGemTask extends ColoredGemTask {
        public PinkGemTask() {
            // Pink is color 0 with a target of 850.
            super("c_c_g_pink", 850, 0, "collect_colored_gem_task_pink");
        }
    }
}
