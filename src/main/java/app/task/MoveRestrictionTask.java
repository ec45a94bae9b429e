/*
 * Counts wins reported with a winCount below a per-subclass limit; five such wins complete the
 * task. Both subclasses pass the same task id, so they read and write one shared progress key.
 */
package app.task;

import app.effect.EffectHandler;
import app.quests.TaskProgressEvent;
import com.zentafen.three.game.MatchGame;

public abstract class MoveRestrictionTask extends Task2 {
    public int limit;

    public MoveRestrictionTask(int limit) {
        super("w_l_w_m_r", 5);
        this.limit = limit;
    }

    @Override
    public final void update(EffectHandler event) {
        if (!isCompleted() && event.flags == 0) {
            TaskProgressEvent effect = (TaskProgressEvent) event;
            // Example: a winCount of 12 counts for the limit-15 task but not for the limit-10
            // task. Each event adds exactly 1, so progress reaches 5 without a cap.
            if (effect.gameStarted && effect.winCount < this.limit) {
                setProgress(getProgress() + 1);
            }
        }
    }

    @Override
    public final String getDescription() {
        return MatchGame.formatString("win_levels_move_restriction_des", limit);
    }

    public static final class MoveRestriction10Task extends MoveRestrictionTask {
        public MoveRestriction10Task() {
            super(10);
        }
    }

    public static final class MoveRestriction15Task extends MoveRestrictionTask {
        public MoveRestriction15Task() {
            super(15);
        }
    }
}
