/*
 * Base class for quest tasks. Progress lives in the game preferences under "task_counter_" plus
 * the task id, so tasks that share an id share progress. Every write is flushed immediately.
 * Subclasses decide in update how an event changes progress.
 */
package app.task;

import app.effect.EffectHandler;
import com.zentafen.three.game.MatchGame;

public abstract class Task2 {
    public int target;
    public String taskId;

    public Task2(String taskId, int target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * update task progress
     */
    public abstract void update(EffectHandler event);

    /**
     * get task description
     */
    public abstract String getDescription();

    /**
     * task is completed
     */
    public final boolean isCompleted() {
        // Exact equality means stored progress above the target never counts as complete, which is
        // why the subclasses cap their additions.
        return getProgress() == target;
    }

    /**
     * save and get progress from preferences
     */
    public final int getProgress() {
        // A missing key reads as 0, so a new or reset task starts empty.
        return MatchGame.getPreferences().getInteger("task_counter_" + taskId, 0);
    }

    public final void setProgress(int progress) {
        // Flushing on every set persists progress at once, at the cost of one preferences write
        // per update.
        MatchGame.getPreferences().putInteger("task_counter_" + taskId, progress).flush();
    }

    public void reset() {
        // Removing the key rather than writing 0 still reads back as 0 through getProgress.
        MatchGame.getPreferences().remove("task_counter_" + taskId);
        MatchGame.getPreferences().flush();
    }
}
