/*
 * Detects a new day and notifies a fixed set of listeners. The next day's start is kept in
 * preferences under one key and restored in the constructor. refreshDaily returns early while that
 * start has not passed. Otherwise it computes the next start, stores it and calls every listener's
 * onDayChanged in array order.
 */
package app.events;

import com.zentafen.three.game.MatchGame;

import app.contest.SlimeContestHandler;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.selvafen.SelvaFenManager;
import app.mission2.MissionQueueHandler;
import app.drasatro.DrasaTroHandler;
import marathon.MarathonHandler;
import app.race.RaceContestManager;

public final class DailyEventScheduler {

    public DayChangeListener[] listeners = new DayChangeListener[]{
            new RaceContestManager(),
            new SelvaFenManager(),
            new GoldTreasureEvent.GoldTreasureResetListener(),
            new DrasaTroHandler.PopupFlagReset(),
            MissionQueueHandler.getInstance(),
            new MarathonHandler.ResetListener(),
            SlimeContestHandler.getInstance()
    };
    public DailyResetTimer lastDay;

    public DailyEventScheduler() {
        String prefKey = MatchGame.getPreferences().getString("DailyEvents_NEXT_DAY_START_AT", null);
        if (prefKey != null) {
            // Without a stored value lastDay stays null, so the first refreshDaily treats the day
            // as changed.
            this.lastDay = DailyResetTimer.deserialize(prefKey);
        }
    }

    public final void refreshDaily() {
        TimeSignature timeZone = MatchGame.instance.refreshTimer(1000L);
        if (this.lastDay != null && !this.lastDay.isExpired(timeZone)) {
            return;
        }

        this.lastDay = DailyResetTimer.createForNextDay();
        // If no next start can be made, nothing is stored or notified, and the next call tries
        // again.
        if (this.lastDay == null) {
            return;
        }

        // The new start is written before any listener runs, so it is recorded even if a listener
        // then fails.
        MatchGame.getPreferences().putString("DailyEvents_NEXT_DAY_START_AT", this.lastDay.toString());
        for (DayChangeListener listener : this.listeners) {
            listener.onDayChanged();
        }
    }

    public interface DayChangeListener {
        void onDayChanged();
    }
}
