/*
 * Runs a single fourteen-day contest between the local player and a generated field of fake
 * contestants. The contest is held in a static instance and saved to
 * endOfDecorationContestData.json in local storage. getInstance loads the saved contest, or
 * builds, shuffles and saves a new one. updateScores advances the fake contestants by the time
 * since startTime, re-sorts the entries ascending and saves. finish grants the reward for the
 * player's place, reports analytics, stores the place in preferences and deletes the file, while
 * the nested hook class chooses popups and a reward overlay from this state.
 */
package app.contest2;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.area.AreaManager;
import app.booster.PopupTask;
import app.booster.TicketFlyPhase;
import app.contest3.EndOfContentContest;
import app.events.EventBase;
import app.experiment.EndOfDecoExperiment;
import app.experiment.ExperimentHandler;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.match3.BoardMatcher;
import app.popup.DeferredAction3;
import app.util.JsonBuilder;
import app.util.PooledBundle;
import app.util.SeededRandom;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;
import com.velnedex.vanEvents.FunnelEvent;
import com.velnedex.vanEvents.ItemTransactionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import popups.AbstractPopup;
import popups.RaceLosePopup;
import popups.RaceStartPopup;
import popups.RaceWinPopup;

public final class DecorContest implements ContestClock {
    public static DecorContest instance;
    /**
     * 1209600000 ms is 14 days; each new timer gets this length, and getElapsedTime returns it
     * unchanged once the timer has expired.
     */
    public static long durationMs = 1209600000;
    /**
     * These tables are shared by every caller of getDayRules, so adding points to one changes that
     * reward everywhere.
     */
    public static final RewardTable coinsLarge = new RewardTable("COINS_ID", 3000);
    public static final RewardTable coinsMedium = new RewardTable("COINS_ID", 1000);
    public static final RewardTable coinsSmall = new RewardTable("COINS_ID", 500);
    public static final RewardTable hammersMany = new RewardTable("HAMMER_ID", 3);
    public static final RewardTable hammersFew = new RewardTable("HAMMER_ID", 1);
    /**
     * Read and cleared by the hooks: a positive value enables them, and createOverlay returns one
     * TicketFlyPhase and then resets the value to 0.
     */
    public float pendingRewardAmount;
    public DailyResetTimer timer;
    /**
     * Used here only for its state: the first state word forms the funnel key, and both words are
     * saved so a loaded contest keeps the same key.
     */
    public SeededRandom random;
    public TimeSignature startTime;
    public ArrayList<ContestEntry> entries = new ArrayList<>();

    /**
     * Event-system adapter for this contest; it never creates a view and reports itself
     * unavailable, and it picks its popups and overlay from the saved contest state.
     */
    public static final class DecorContestHooks extends EventBase {
        public static DecorContestHooks instance;

        @Override
        public final AnimatedButton createView(GameAnimationController animationController) {
            return null;
        }

        @Override
        public final PopupTask createOverlay() {
            // getOrLoad may read the file, so this returns null both when no contest is saved and
            // when nothing is pending.
            if (DecorContest.getOrLoad() == null || DecorContest.getOrLoad().pendingRewardAmount <= 0.0f) {
                return null;
            }
            // Clearing the amount before returning means the overlay is produced once per pending
            // reward.
            DecorContest.getOrLoad().pendingRewardAmount = 0.0f;
            return new TicketFlyPhase();
        }

        @Override
        public final void onReset() {
        }

        @Override
        public final boolean canShow(int loadingPhase, boolean includeLocked) {
            return true;
        }

        @Override
        public final boolean isAvailable() {
            return false;
        }

        @Override
        public final AbstractPopup createReward() {
            if (DecorContest.isActive()) {
                // A non-null table means getDayRules found a reward for the player's place, which
                // for places 1 to 20 picks the win popup; otherwise the lose popup is shown.
                if (DecorContest.getInstance().getCurrentRewards() != null) {
                    return new RaceWinPopup();
                }
                return new RaceLosePopup();
            }
            return new RaceStartPopup();
        }

        @Override
        public final int getPriority() {
            return 200;
        }

        @Override
        public final boolean isEnabled() {
            return DecorContest.getOrLoad() != null && DecorContest.getOrLoad().pendingRewardAmount > 0.0f;
        }

        @Override
        public final boolean isRepeatable() {
            DecorContest contest = DecorContest.getOrLoad();
            boolean canShowPopup = false;
            // getOrLoad ran first, so a saved file counts as an existing contest even before any
            // getInstance call.
            boolean doneDecorating = contest == null && !EndOfContentContest.isCreated() && AreaManager.getInstance().shouldShowFinalPopup();
            if (DecorContest.isActive() || doneDecorating) {
                canShowPopup = true;
            }
            return canShowPopup;
        }
    }

    public DecorContest() {
        // Checked on every construction, including loads through parseJson, so the multiplier is
        // applied again after a restart.
        if (((Boolean) ExperimentHandler.getInstance().applyOverride(false, "contest_hardening_end_of_deco2")).booleanValue()) {
            FakeContestant.setProgressMultiplier(1.25);
        }
    }

    public static DecorContest getInstance() {
        // A saved file takes priority; a new contest is built only when no file exists or it fails
        // to load.
        if (instance == null) {
            instance = loadFromFile();
            if (instance == null) {
                // finish stores the player's place under this key, so a value of 1 means the
                // previous contest ended with the player first.
                if (MatchGame.getPreferences().getInteger("end_of_deco_contest_pos", -1) == 1) {
                    EndOfDecoExperiment.Flags.enabled = true;
                }
                instance = new DecorContest();
                instance.entries.add(new ContestEntry(new UserContestant(), 0));
                // 30 contestants in total: the player plus 29 fake ones.
                int hardPlayers = (MathUtils.randomBoolean() ? 8 : 0) + 4;
                int easyPlayers = 16 - hardPlayers;
                int idx = 1;
                for (int i = 0; i < 2; i++) {
                    FakeContestant fakeContestant = new FakeContestant(String.valueOf(idx), idx);
                    // The last argument is a random whole number of minutes converted to
                    // milliseconds, for example 45 * 60 * 1000 = 2,700,000; the later groups use
                    // the same conversion over other ranges.
                    fakeContestant.setProgressType(8, MathUtils.random(5, 30), MathUtils.random(30, 90) * 60 * 1000);
                    fakeContestant.setContest(instance);
                    instance.entries.add(new ContestEntry(fakeContestant, 0));
                    idx++;
                }
                for (int i2 = 0; i2 < 2; i2++) {
                    FakeContestant fakeContestant2 = new FakeContestant(String.valueOf(idx), idx);
                    fakeContestant2.setProgressType(8, MathUtils.random(0, 5), MathUtils.random(30, 180) * 60 * 1000);
                    fakeContestant2.setContest(instance);
                    instance.entries.add(new ContestEntry(fakeContestant2, 0));
                    idx++;
                }
                for (int i3 = 0; i3 < 4; i3++) {
                    FakeContestant fakeContestant3 = new FakeContestant(String.valueOf(idx), idx);
                    fakeContestant3.setProgressType(8, MathUtils.random(0, 20), MathUtils.random(60, 480) * 60 * 1000);
                    fakeContestant3.setContest(instance);
                    instance.entries.add(new ContestEntry(fakeContestant3, 0));
                    idx++;
                }
                for (int i4 = 0; i4 < 1; i4++) {
                    FakeContestant fakeContestant4 = new FakeContestant(String.valueOf(idx), idx);
                    // MathUtils.random with two ints includes both bounds, so subtracting 1 from
                    // the length keeps the index inside masterTypes while still allowing its last
                    // element.
                    fakeContestant4.setProgressType(FakeContestant.masterTypes[MathUtils.random(0, FakeContestant.masterTypes.length - 1)], MathUtils.random(15, 50), MathUtils.random(60, 360) * 60 * 1000);
                    fakeContestant4.setContest(instance);
                    instance.entries.add(new ContestEntry(fakeContestant4, 0));
                    idx++;
                }
                for (int i5 = 0; i5 < 1; i5++) {
                    FakeContestant fakeContestant5 = new FakeContestant(String.valueOf(idx), idx);
                    fakeContestant5.setProgressType(FakeContestant.allmostMasterTypes[MathUtils.random(0, FakeContestant.allmostMasterTypes.length - 1)], MathUtils.random(2, 10), MathUtils.random(60, 120) * 60 * 1000);
                    fakeContestant5.setContest(instance);
                    instance.entries.add(new ContestEntry(fakeContestant5, 0));
                    idx++;
                }
                for (int i6 = 0; i6 < 3; i6++) {
                    FakeContestant fakeContestant6 = new FakeContestant(String.valueOf(idx), idx);
                    fakeContestant6.setProgressType(FakeContestant.strongTypes[MathUtils.random(0, FakeContestant.strongTypes.length - 1)], MathUtils.random(8, 20), MathUtils.random(25, 240) * 60 * 1000);
                    fakeContestant6.setContest(instance);
                    instance.entries.add(new ContestEntry(fakeContestant6, 0));
                    idx++;
                }
                for (int i7 = 0; i7 < easyPlayers; i7++) {
                    FakeContestant fakeContestant7 = new FakeContestant(String.valueOf(idx), idx);
                    // The easy and hard groups draw from the same weekTypes array and differ only
                    // in the argument ranges; the fourth argument is 9 to 14 here and 1 to 9 for
                    // the hard group.
                    fakeContestant7.setProgressType(FakeContestant.weekTypes[MathUtils.random(0, FakeContestant.weekTypes.length - 1)], MathUtils.random(5, 15), MathUtils.random(30, 60) * 60 * 1000, MathUtils.random(9, 14));
                    fakeContestant7.setContest(instance);
                    instance.entries.add(new ContestEntry(fakeContestant7, 0));
                    idx++;
                }
                for (int i8 = 0; i8 < hardPlayers; i8++) {
                    FakeContestant fakeContestant8 = new FakeContestant(String.valueOf(idx), idx);
                    fakeContestant8.setProgressType(FakeContestant.weekTypes[MathUtils.random(0, FakeContestant.weekTypes.length - 1)], MathUtils.random(0, 10), MathUtils.random(20, 180) * 60 * 1000, MathUtils.random(1, 9));
                    fakeContestant8.setContest(instance);
                    instance.entries.add(new ContestEntry(fakeContestant8, 0));
                    idx++;
                }
                // Shuffled before any sort so the player's place among the equal zero scores is
                // random; the stable Collections.sort keeps that order until scores differ.
                BoardMatcher.shuffleList(instance.entries);
                instance.startTime = MatchGame.instance.refreshTimer(500L);
                // The timer starts at the same signature as startTime, so the first updateScores
                // measures from creation.
                instance.timer = new DailyResetTimer(instance.startTime, durationMs);
                instance.random = new SeededRandom();
                // random must be set before getStateKey is called for funnelStart below, and
                // before the contest is written, since toJson reads its state words.
                instance.random.setSeed(MathUtils.random(1000000000));
                new Thread(new DeferredAction3(instance, 14)).run();
                FunnelEvent.funnelStart(getFunnelName(), instance.getStateKey());
            }
        }
        return instance;
    }

    public final String getStateKey() {
        // The key is the decimal form of the first random state word; funnelStart, funnelClaimed
        // and funnelComplete all receive it.
        StringBuilder sb = new StringBuilder("");
        sb.append(this.random.getState(0));
        return sb.toString();
    }

    @Override
    public final RewardTable getDayRules(int place) {
        // Example: place 1 gets 3000 coins, place 7 gets 3 hammers, place 15 gets 1 hammer, and
        // place 21 or higher gets null.
        if (place == 1) {
            return coinsLarge;
        }
        if (place == 2) {
            return coinsMedium;
        }
        if (place == 3) {
            return coinsSmall;
        }
        if (place <= 10) {
            return hammersMany;
        }
        if (place <= 20) {
            return hammersFew;
        }
        return null;
    }

    @Override
    public final long getElapsedTime() {
        if (isExpired()) {
            return durationMs;
        }
        // Elapsed time is derived from the remaining time, so it runs from 0 at creation up to
        // durationMs at expiry.
        return durationMs - this.timer.remainingTime(MatchGame.instance.refreshTimer(500L));
    }

    public final void updateScores() {
        if (isExpired()) {
            // After expiry, fake contestants are only advanced by the time left between the last
            // update and the end, so their scores stop at the deadline.
            addProgress(this.timer.remainingTime(this.startTime));
            this.startTime = MatchGame.instance.refreshTimer(500L);
        } else {
            TimeSignature newStartTime = MatchGame.instance.refreshTimer(500L);
            addProgress(TimeSignature.compareTicks(this.startTime, newStartTime));
            this.startTime = newStartTime;
        }
        // Sorting keeps getCurrentRewards and getPlayerRank correct, since both count places from
        // the end of the list.
        Collections.sort(this.entries);
        new Thread(new DeferredAction3(this, 14)).run();
    }

    public final RewardTable getCurrentRewards() {
        // Places count down from 30, matching the 30 entries of a new contest; with the list
        // sorted ascending the last entry is place 1. Example: the player at index 27 gets place 3
        // and coinsSmall.
        int place = 30;
        Iterator<ContestEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            if (it.next().getContestant().getClass() == UserContestant.class) {
                return getDayRules(place);
            }
            place--;
        }
        return getDayRules(place);
    }

    public final ContestEntry getPlayerEntry() {
        Iterator<ContestEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            ContestEntry entry = it.next();
            if (entry.getContestant().getClass() == UserContestant.class) {
                return entry;
            }
        }
        return null;
    }

    public final int getPlayerRank() {
        int place = 30;
        Iterator<ContestEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            if (it.next().getContestant().getClass() == UserContestant.class) {
                return place;
            }
            place--;
        }
        return 1;
    }

    public static boolean isActive() {
        getOrLoad();
        // getOrLoad runs first so the static instance reflects the saved file.
        return instance != null && instance.isExpired();
    }

    public static DecorContest parseJson(String jsonString) {
        JsonValue json = new JsonReader().parse(jsonString);
        DecorContest decorContest = new DecorContest();
        decorContest.timer = DailyResetTimer.deserialize(json.getString("a"));
        decorContest.startTime = TimeSignature.parse(json.getString("b"));
        decorContest.random = new SeededRandom();
        // Restoring both state words continues the saved random sequence and keeps the same funnel
        // key.
        decorContest.random.setState(json.getLong("c"), json.getLong("d"));
        for (JsonValue entryValue = json.getChild("e"); entryValue != null; entryValue = entryValue.next) {
            ContestEntry contestantEntry = ContestEntry.fromJson(entryValue);
            ContestantInfo contestantInfo = contestantEntry.getContestant();
            // Only contestants whose class is exactly FakeContestant get the back-reference; other
            // types from ContestEntry.fromJson are added without it.
            if (contestantInfo.getClass() == FakeContestant.class) {
                ((FakeContestant) contestantInfo).setContest(decorContest);
            }
            decorContest.entries.add(contestantEntry);
        }
        return decorContest;
    }

    public static String getFunnelName() {
        // Reads the same experiment flag as the constructor, so the funnel name follows whether
        // the 1.25 progress multiplier was applied.
        if (((Boolean) ExperimentHandler.getInstance().applyOverride(false, "contest_hardening_end_of_deco2")).booleanValue()) {
            return "decor_dash_hard";
        }
        return "decor_dash";
    }

    public static boolean isEnded() {
        getOrLoad();
        return instance != null && !instance.isExpired();
    }

    public static DecorContest loadFromFile() {
        try {
            FileHandle file = Gdx.files.local("endOfDecorationContestData.json");
            if (file.exists()) {
                return parseJson(file.readString());
            }
            return null;
        } catch (Throwable error) {
            error.printStackTrace();
            return null;
        }
    }

    public static DecorContest getOrLoad() {
        // Unlike getInstance, this never creates a contest; it stays null while no file exists.
        if (instance == null) {
            instance = loadFromFile();
        }
        return instance;
    }

    @Override
    public final long getPlayedTime() {
        // Uses startTime instead of the current clock, so this is the time covered by the last
        // score update.
        return durationMs - this.timer.remainingTime(this.startTime);
    }

    public final boolean isExpired() {
        return this.timer.isExpired(MatchGame.instance.refreshTimer(500L));
    }

    public final void finish() {
        RewardTable currentRewards = getCurrentRewards();
        // Items and the claim event are sent only when the place earns a reward; the completion
        // event, the stored place and the file deletion happen either way.
        if (currentRewards != null) {
            currentRewards.award(ItemTransactionEvent.Placement.end_of_game_contest);
            FunnelEvent.funnelClaimed(getFunnelName(), getStateKey());
            PooledBundle pooledBundle = PooledBundle.obtain();
            StringBuilder sb = new StringBuilder("");
            sb.append(getPlayerRank());
            pooledBundle.put("pos", sb.toString());
            pooledBundle.put("score", "" + getPlayerEntry().getScore());
            MatchGame.trackEventWithParams("deco_dash_end", pooledBundle);
        }
        FunnelEvent.funnelComplete(getFunnelName(), getStateKey(), getPlayerRank(), getPlayerEntry().getScore().intValue());
        // getInstance reads this value the next time it builds a contest.
        MatchGame.getPreferences().putInteger("end_of_deco_contest_pos", getPlayerRank()).flush();
        // Clearing the instance and deleting the file makes the next getInstance call start a new
        // contest.
        instance = null;
        Gdx.files.local("endOfDecorationContestData.json").delete();
    }

    public final String toJson() {
        JsonBuilder builder = new JsonBuilder();
        builder.writeValue(this.timer.toString(), "a");
        builder.writeValue(this.startTime.toString(), "b");
        // Both random state words are stored under "c" and "d", the keys parseJson reads back.
        builder.writeValue(this.random.getState(0), "c");
        builder.writeValue(this.random.getState(1), "d");
        builder.writeObjectList("e", this.entries);
        return builder.finish();
    }

    public final void addProgress(long time) {
        Date currentDate = new Date(this.startTime.wallTimeMs);
        Iterator<ContestEntry> it = this.entries.iterator();
        while (it.hasNext()) {
            ContestEntry entry = it.next();
            // Exact class match: subclasses of FakeContestant are not advanced here, and the time
            // is passed on unclamped.
            if (entry.getContestant().getClass() == FakeContestant.class) {
                entry.setScore(entry.getScore().intValue() + ((FakeContestant) entry.getContestant()).progress(currentDate, time));
            }
        }
    }
}
