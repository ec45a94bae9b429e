/*
 * Counts up to 10 wins inside a daily window whose deadline is stored in preferences next to the
 * progress. Each event with flags 0 first checks that deadline: a missing deadline is created, and
 * an unreadable or expired one clears progress and starts a new window. A started game then adds
 * one win. Events with other flags and events after completion change nothing.
 */
package app.task;

import app.effect.EffectHandler;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.quests.TaskProgressEvent;
import com.zentafen.three.game.MatchGame;

import java.util.Calendar;

public abstract class WinInDayTask extends Task2 {
    public WinInDayTask() {
        super("w_l_i_day", 10);
    }

    @Override
    public final void update(EffectHandler event) {
        if (!isCompleted()) {
            switch (event.flags) {
                case 0:
                    TaskProgressEvent effect = (TaskProgressEvent) event;
                    // is refresh
                    boolean isRefresh = true;
                    // The refreshed time is what the stored deadline is checked against in
                    // isExpired.
                    TimeSignature time = MatchGame.instance.refreshTimer(500L);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time.wallTimeMs);
                    calendar = Calendar.getInstance();
                    calendar.add(5, 1);

                    if (MatchGame.getPreferences().contains("date_limit_" + this.taskId)) {
                        DailyResetTimer timerDate = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("date_limit_" + this.taskId));
                        // A missing, unreadable or expired deadline starts a new window: reset()
                        // removes both keys, the deadline is rewritten, and this event's win
                        // counts toward the new day.
                        if (timerDate == null || timerDate.isExpired(time)) {
                            reset();
                            MatchGame.getPreferences().putString("date_limit_" + this.taskId, DailyResetTimer.createForNextDay().toString()).flush();
                        }
                    } else {
                        // The first event ever only creates the deadline; the win below still
                        // counts in that window.
                        MatchGame.getPreferences().putString("date_limit_" + this.taskId, DailyResetTimer.createForNextDay().toString()).flush();
                    }

                    if (isRefresh) {
                        // Only events with gameStarted set add a win.
                        if (effect.gameStarted) {
                            setProgress(getProgress() + 1);
                            break;
                        }
                    } else {
                        reset();
                    }
                    break;
            }
        }
    }

    @Override
    public final String getDescription() {
        return MatchGame.formatString("win_levels_in_a_day_task_des", target);
    }

    public static final class WinInDayTaskDefault extends WinInDayTask {

    }

    /**
     * The override also removes the deadline, so any reset of this task starts a fresh window on
     * the next event.
     */
    @Override
    public final void reset() {
        MatchGame.getPreferences().remove("date_limit_" + this.taskId);
        MatchGame.getPreferences().remove("task_counter_" + this.taskId);
        MatchGame.getPreferences().flush();
    }
}
