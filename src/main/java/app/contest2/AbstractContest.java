/*
 * Runs a timed leaderboard contest in which the local player's entry competes against simulated
 * contestants whose scores grow with elapsed time. start creates the reset timer and calls the
 * subclass's initialize. load and toJson move the timer, start time and entries through the keys
 * "a", "b" and "e". refresh advances every fake contestant by the time since startTime, re-sorts
 * the entries by ascending score and saves. Rank, score and reward lookups scan the sorted list
 * for the entry whose contestant class is exactly UserContestant, and getDayRules maps that rank
 * to a reward table.
 */
package app.contest2;

import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.match3.BoardMatcher;
import app.popup.DeferredAction3;
import app.util.JsonBuilder;

import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;
import com.velnedex.vanEvents.ItemTransactionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public abstract class AbstractContest implements ContestClock {
    /**
     * Sorted by ascending score in refresh; the rank lookups count places from the end of this
     * list, so they are only right after a sort.
     */
    public ArrayList<ContestEntry> entries = new ArrayList<>();
    public DailyResetTimer resetTimer;
    public TimeSignature startTime;

    public final ArrayList<ContestEntry> getContestants() {
        return this.entries;
    }

    @Override
    public final long getElapsedTime() {
        TimeSignature current = MatchGame.instance.refreshTimer(500L);
        // Math.min caps the result at resetTimer.resetOffset, so the value stops growing once that
        // offset is reached.
        return Math.min(TimeSignature.compareTicks(this.resetTimer.signature, current), this.resetTimer.resetOffset);
    }

    public void onPlacement(ItemTransactionEvent.Placement placement) {
        // The reward depends on the current rank; when the rank earns nothing, no items are
        // granted but onPlacementDone still runs.
        RewardTable rewards = getCurrentReward();
        if (rewards != null) {
            rewards.award(placement);
        }
        onPlacementDone();
    }

    @Override
    public abstract RewardTable getDayRules(int place);

    public abstract void onPlacementDone();

    // Contestants are sorted by ascending score, so the rank counts down from the last place.
    public final int getRank() {
        int rank = this.entries.size();
        Iterator<ContestEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            if (it.next().getContestant().getClass() == UserContestant.class) {
                return rank;
            }
            rank--;
        }
        return this.entries.size();
    }

    public boolean isFinished() {
        return this.resetTimer.isExpired(MatchGame.instance.refreshTimer(500L));
    }

    public final long getTimeLeft() {
        if (isFinished()) {
            return 0;
        }
        return this.resetTimer.remainingTime(MatchGame.instance.refreshTimer(500L));
    }

    @Override
    public final long getPlayedTime() {
        // Uses startTime, which only start and refresh move, so this reflects progress up to the
        // last score update rather than the current clock.
        return TimeSignature.compareTicks(this.resetTimer.signature, this.startTime);
    }

    /**
     * Returns null when no entry's contestant class is exactly UserContestant; subclasses of it do
     * not match.
     */
    public final ContestEntry getLocalContestant() {
        Iterator<ContestEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            ContestEntry entry = it.next();
            if (entry.getContestant().getClass() == UserContestant.class) {
                return entry;
            }
        }
        return null;
    }

    public void refresh() {
        if (isFinished()) {
            // After the end, fake contestants only get the time that was left between the last
            // update and the deadline, so they stop scoring there; startTime then jumps to now.
            addProgress(this.resetTimer.remainingTime(this.startTime));
            this.startTime = MatchGame.instance.refreshTimer(500L);
        } else {
            TimeSignature newStartTime = MatchGame.instance.refreshTimer(500L);
            addProgress(TimeSignature.compareTicks(this.startTime, newStartTime));
            this.startTime = newStartTime;
        }
        // Sorting before the save keeps the stored order and getRank in step with the new scores.
        Collections.sort(this.entries);
        saveInBackground();
    }

    public RewardTable getCurrentReward() {
        return getDayRules(getRank());
    }

    public void load(JsonValue value) {
        this.resetTimer = DailyResetTimer.deserialize(value.getString("a"));
        this.startTime = TimeSignature.parse(value.getString("b"));
        // Entries are appended to the current list, so on a fresh instance the list ends up
        // holding exactly the saved entries in saved order.
        for (JsonValue contestant = value.getChild("e"); contestant != null; contestant = contestant.next) {
            ContestEntry entry = ContestEntry.fromJson(contestant);
            ContestantInfo contestantInfo = entry.getContestant();
            // Fake contestants, including subclasses, get a back-reference to this contest after
            // loading.
            if (FakeContestant.class.isAssignableFrom(entry.getContestant().getClass())) {
                ((FakeContestant) contestantInfo).setContest(this);
            }
            this.entries.add(entry);
        }
    }

    public abstract String getKey();

    public abstract long getDuration();

    public abstract void initialize();

    public void start() {
        TimeSignature current = MatchGame.instance.refreshTimer(500L);
        this.startTime = current;
        this.resetTimer = new DailyResetTimer(current, getDuration());
        // initialize runs after the timer exists, so subclass setup can read resetTimer and
        // startTime.
        initialize();
        // Collections.sort is stable, so with equal starting scores the shuffled order, and with
        // it the player's starting place, stays random until scores differ.
        BoardMatcher.shuffleList(this.entries);
        // startTime is read again after setup so the first refresh measures progress from here,
        // not from before initialize ran.
        this.startTime = MatchGame.instance.refreshTimer(500L);
    }

    public JsonBuilder toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.writeValue(this.resetTimer.toString(), "a");
        builder.writeValue(this.startTime.toString(), "b");
        builder.writeObjectList("e", this.entries);
        return builder;
    }

    public final int getPlayerScore() {
        Iterator<ContestEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            ContestEntry entry = it.next();
            if (entry.getContestant().getClass() == UserContestant.class) {
                return entry.getScore();
            }
        }
        return 0;
    }

    public final void saveInBackground() {
        new Thread(new DeferredAction3(this, 13)).run();
    }

    public void addProgress(long delta) {
        // Negative deltas are treated as zero, so this step never lowers a score.
        long delta2 = Math.max(0, delta);
        Date currentDate = new Date(this.startTime.wallTimeMs);
        Iterator<ContestEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            ContestEntry entry = it.next();
            // isAssignableFrom also matches subclasses of FakeContestant, unlike the exact class
            // test in DecorContest.
            if (FakeContestant.class.isAssignableFrom(entry.getContestant().getClass())) {
                entry.setScore(entry.getScore().intValue() + ((FakeContestant) entry.getContestant()).progress(currentDate, delta2));
            }
        }
    }
}
