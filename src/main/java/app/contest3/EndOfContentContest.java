/*
 * Runs a 14-day (1209600000 ms) leaderboard in which the player competes against 19 generated
 * contestants. It is kept as a lazily created static instance, loaded from and deleted as a local
 * JSON file. getInstance restores the saved contest or builds a new one. refresh advances the fake
 * contestants by the time since startTime and re-sorts the list, and finish pays the reward for
 * the player's rank, stores that rank in preferences and drops both the instance and the file.
 * Rank comes from list position: the first entry is rank 20 and, with 20 entries, the last is rank
 * 1, so the sort order decides rewards.
 */
package app.contest3;

import app.bridge.GameConstants;
import app.contest2.ContestClock;
import app.contest2.ContestEntry;
import app.contest2.ContestantInfo;
import app.contest2.RewardTable;
import app.experiment.ChampionsLevelHardeningExperiment;
import app.experiment.ExperimentHandler;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.match3.BoardMatcher;
import app.popup.DeferredAction3;
import app.util.JsonBuilder;
import app.util.SeededRandom;

import com.badlogic.gdx.Gdx;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

public final class EndOfContentContest implements ContestClock
{
    public static RewardTable coins5000Reward;
    public static RewardTable coins3000Reward;
    public static RewardTable coins1000Reward;
    public static RewardTable hammerReward;
    public static HashSet<Integer> excludedLevels;
    public static EndOfContentContest instance;
    public ArrayList<ContestEntry> contestants;
    public DailyResetTimer resetTimer;
    public TimeSignature startTime;
    public SeededRandom randomState;
    
    static {
        EndOfContentContest.coins5000Reward = new RewardTable("COINS_ID", 5000);
        coins3000Reward = new RewardTable("COINS_ID", 3000);
        coins1000Reward = new RewardTable("COINS_ID", 1000);
        hammerReward = new RewardTable("HAMMER_ID", 3);
    }
    
    public EndOfContentContest() {
        this.contestants = new ArrayList<ContestEntry>();
        // This preference holds the player's rank from the previous finished contest (written by
        // finish). A first place there makes fake contestants progress 1.7 times faster in this
        // one.
        if (MatchGame.getPreferences().getInteger("end_of_content_contest_pos", -1) == 1) {
            FakeContestant.setProgressMultiplier(1.7);
        }
    }
    
    public static EndOfContentContest getInstance() {
        if (EndOfContentContest.instance == null) {
            // Milestone levels are collected once; generateLevel redraws whenever it lands on one
            // of them in the normal branch.
            if (EndOfContentContest.excludedLevels == null) {
                EndOfContentContest.excludedLevels = new HashSet<Integer>();
                for (final int n : GameConstants.milestoneLevels) {
                    EndOfContentContest.excludedLevels.add(n);
                }
            }
            EndOfContentContest instance = null;
            // A missing or unreadable save leaves instance null, so the code below builds a fresh
            // contest instead.
            try {
                if (Gdx.files.local("endOfContentContestData.json").exists()) {
                    instance = fromJson(Gdx.files.local("endOfContentContestData.json").readString());
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
            EndOfContentContest.instance = instance;
            if (instance == null) {
                // The current max level is frozen here for the whole contest and becomes
                // generateLevel's upper bound. Each new contest also gets its own event id for the
                // funnel events.
                MatchGame.getPreferences().putInteger("end_of_content_contest_max_level_range", MatchGame.getGameData().getMaxLevel()).flush();
                MatchGame.getPreferences().putString("end_of_content_event_id", UUID.randomUUID().toString()).flush();
                ChampionsLevelHardeningExperiment.ChampionsLevelHardeningFlag.enabled = true;
                ExperimentHandler.getInstance().refreshAssignment();
                (EndOfContentContest.instance = new EndOfContentContest()).contestants.add(new ContestEntry(new UserContestant(), 0));
                // 19 fake contestants split into groups with different progress profiles
                final int baseCount = MathUtils.random(1, 4);
                final int masterCount = MathUtils.random(1, 2);
                // Master and strong counts always add up to 3. For example, base 2 and master 1
                // give strong 2 and remaining 19 − 2 − 1 − 2 = 14. That gives quarter 3, then fast
                // weak 3 or 6 and slow weak 11 or 8. Base plus 3 plus remaining is always 19.
                final int strongCount = 3 - masterCount;
                final int remaining = 19 - baseCount - masterCount - strongCount;
                final int quarter = remaining / 4;
                final int fastWeakCount = quarter + (MathUtils.randomBoolean() ? quarter : 0);
                final int slowWeakCount = remaining - fastWeakCount;
                int nextId = 1;
                for (int i = 0; i < baseCount; ++i) {
                    final FakeContestant contestant = new FakeContestant(String.valueOf(nextId), nextId);
                    // Base contestants use type 8, a second argument of 0–7 and a duration of 5–10
                    // minutes converted to milliseconds.
                    contestant.setProgressType(8, MathUtils.random(0, 7), MathUtils.random(5, 10) * 60 * 1000);
                    contestant.setContest(EndOfContentContest.instance);
                    EndOfContentContest.instance.contestants.add(new ContestEntry(contestant, 0));
                    ++nextId;
                }
                for (int j = 0; j < masterCount; ++j) {
                    final FakeContestant contestant = new FakeContestant(String.valueOf(nextId), nextId);
                    final int[] masterTypes = FakeContestant.masterTypes;
                    contestant.setProgressType(masterTypes[MathUtils.random(0, masterTypes.length - 1)], MathUtils.random(8, 20), MathUtils.random(25, 30) * 60 * 1000);
                    contestant.setContest(EndOfContentContest.instance);
                    EndOfContentContest.instance.contestants.add(new ContestEntry(contestant, 0));
                    ++nextId;
                }
                for (int k = 0; k < strongCount; ++k) {
                    final FakeContestant contestant = new FakeContestant(String.valueOf(nextId), nextId);
                    final int[] strongTypes = FakeContestant.strongTypes;
                    contestant.setProgressType(strongTypes[MathUtils.random(0, strongTypes.length - 1)], MathUtils.random(8, 20), MathUtils.random(25, 30) * 60 * 1000);
                    contestant.setContest(EndOfContentContest.instance);
                    EndOfContentContest.instance.contestants.add(new ContestEntry(contestant, 0));
                    ++nextId;
                }
                for (int l = 0; l < slowWeakCount; ++l) {
                    final FakeContestant contestant = new FakeContestant(String.valueOf(nextId), nextId);
                    final int[] weekTypes = FakeContestant.weekTypes;
                    // Slow weak contestants use the four-argument overload with 15–20 minute
                    // durations and a fourth argument of 9–14. The fast group below uses 5–10
                    // minutes and 1–9.
                    contestant.setProgressType(weekTypes[MathUtils.random(0, weekTypes.length - 1)], MathUtils.random(6, 9), MathUtils.random(15, 20) * 60 * 1000, MathUtils.random(9, 14));
                    contestant.setContest(EndOfContentContest.instance);
                    EndOfContentContest.instance.contestants.add(new ContestEntry(contestant, 0));
                    ++nextId;
                }
                for (int m = 0; m < fastWeakCount; ++m) {
                    final FakeContestant contestant = new FakeContestant(String.valueOf(nextId), nextId);
                    final int[] weekTypes2 = FakeContestant.weekTypes;
                    contestant.setProgressType(weekTypes2[MathUtils.random(0, weekTypes2.length - 1)], MathUtils.random(0, 7), MathUtils.random(5, 10) * 60 * 1000, MathUtils.random(1, 9));
                    contestant.setContest(EndOfContentContest.instance);
                    EndOfContentContest.instance.contestants.add(new ContestEntry(contestant, 0));
                    ++nextId;
                }
                // Everyone starts at score 0, so shuffling makes the player's starting position,
                // and therefore starting rank, random.
                BoardMatcher.shuffleList(EndOfContentContest.instance.contestants);
                EndOfContentContest.instance.startTime = MatchGame.instance.refreshTimer(500L);
                // The contest ends once this timer expires, 14 days after startTime.
                EndOfContentContest.instance.resetTimer = new DailyResetTimer(EndOfContentContest.instance.startTime, 1209600000L);
                EndOfContentContest.instance.randomState = new SeededRandom();
                // This seed drives generateLevel; toJson saves both state words so the same
                // sequence resumes after a reload.
                EndOfContentContest.instance.randomState.setSeed(MathUtils.random(1000000000));
                // Calling run rather than start executes the deferred action synchronously on the
                // calling thread.
                new Thread(new DeferredAction3(EndOfContentContest.instance, 15)).run();
                String s;
                // The "hard" funnel name is used exactly when the previous contest ended at rank
                // 1, matching the faster contestants set up in the constructor.
                if (MatchGame.getPreferences().getInteger("end_of_content_contest_pos", -1) == 1) {
                    s = "end_of_content_hard";
                }
                else {
                    s = "end_of_content";
                }
                FunnelEvent.funnelStart(s, MatchGame.getPreferences().getString("end_of_content_event_id", "0000"));
            }
        }
        return EndOfContentContest.instance;
    }
    
    /**
     * Keys a to e must match toJson. Generated contestants are linked back to the loaded
     * contest.
     */
    public static EndOfContentContest fromJson(final String s) {
        final JsonValue json = new JsonReader().parse(s);
        // The constructor also applies the 1.7 multiplier from preferences, so a loaded contest
        // keeps the same difficulty.
        final EndOfContentContest endOfContentContest = new EndOfContentContest();
        endOfContentContest.resetTimer = DailyResetTimer.deserialize(json.getString("a"));
        endOfContentContest.startTime = TimeSignature.parse(json.getString("b"));
        final long state0 = json.getLong("c");
        final long state1 = json.getLong("d");
        (endOfContentContest.randomState = new SeededRandom()).setState(state0, state1);
        for (JsonValue child = json.getChild("e"); child != null; child = child.next) {
            final ContestEntry entry = ContestEntry.fromJson(child);
            final ContestantInfo contestant = entry.getContestant();
            // The check is on the exact class, so only plain FakeContestant entries get linked
            // back to the contest, not subclasses.
            if (contestant.getClass() == FakeContestant.class) {
                ((FakeContestant)contestant).setContest(endOfContentContest);
            }
            endOfContentContest.contestants.add(entry);
        }
        return endOfContentContest;
    }
    
    public static boolean isCreated() {
        return EndOfContentContest.instance != null;
    }
    
    // Picks a level without advancing the random state
    public int generateLevel() {
        // The two state words are saved here and restored before returning, so repeated calls
        // return the same level until the state is changed elsewhere.
        final long state = this.randomState.getState(0);
        final long state2 = this.randomState.getState(1);
        int n;
        if ((boolean)ExperimentHandler.getInstance().applyOverride(false, "champions_league_level_hardening")) {
            // With the hardening override on, the level is drawn from 300 to 100 below the
            // pre-mirroring total, without the milestone exclusion.
            n = this.randomState.nextIntRange(300, MatchGame.getGameInfo().totalLevelsBeforeMirroring - 100);
        }
        else {
            int maxLevelRange;
            do {
                maxLevelRange = MatchGame.getPreferences().getInteger("end_of_content_contest_max_level_range", MatchGame.getGameData().getMaxLevel());
                // The upper bound is the frozen max level minus 100, but never below 800. A saved
                // max of 1500 gives 300–1400; a saved max of 600 gives 300–800.
                n = this.randomState.nextIntRange(300, Math.max(maxLevelRange - 100, 800));
            } while (EndOfContentContest.excludedLevels.contains(n));
        }
        this.randomState.setState(state, state2);
        return n;
    }
    
    public RewardTable getUserReward() {
        // Rank counts down from 20 for each entry before the player's. If no player entry exists,
        // the loop ends at 20 minus the list size, which is 0 for a full list.
        final Iterator<ContestEntry> iterator = this.contestants.iterator();
        int rank = 20;
        while (iterator.hasNext()) {
            if (iterator.next().getContestant().getClass() == UserContestant.class) {
                break;
            }
            --rank;
        }
        return this.getDayRules(rank);
    }
    
    @Override
    public RewardTable getDayRules(final int rank) {
        switch (rank) {
            default: {
                if (rank <= 10) {
                    return EndOfContentContest.hammerReward;
                }
                return null;
            }
            case 3: {
                return EndOfContentContest.coins1000Reward;
            }
            case 2: {
                return EndOfContentContest.coins3000Reward;
            }
            case 1: {
                return EndOfContentContest.coins5000Reward;
            }
        }
    }
    
    public ContestEntry getUserContestant() {
        for (final ContestEntry contestEntry : this.contestants) {
            if (contestEntry.getContestant().getClass() == UserContestant.class) {
                return contestEntry;
            }
        }
        return null;
    }
    
    /**
     * This uses the same position-to-rank mapping as getUserReward, but falls back to rank 1 when
     * no player entry is found.
     */
    public int getUserRank() {
        final Iterator<ContestEntry> iterator = this.contestants.iterator();
        int rank = 20;
        while (iterator.hasNext()) {
            if (iterator.next().getContestant().getClass() == UserContestant.class) {
                return rank;
            }
            --rank;
        }
        return 1;
    }
    
    public void finish() {
        final RewardTable userReward = this.getUserReward();
        String s;
        if (MatchGame.getPreferences().getInteger("end_of_content_contest_pos", -1) == 1) {
            s = "end_of_content_hard";
        }
        else {
            s = "end_of_content";
        }
        // Only ranks that map to a reward record a claim and award items; the completion event
        // below is sent for every rank.
        if (userReward != null) {
            FunnelEvent.funnelClaimed(s, MatchGame.getPreferences().getString("end_of_content_event_id", "0000"));
            userReward.award(ItemTransactionEvent.Placement.end_of_game_contest);
        }
        String s2;
        if (MatchGame.getPreferences().getInteger("end_of_content_contest_pos", -1) == 1) {
            s2 = "end_of_content_hard";
        }
        else {
            s2 = "end_of_content";
        }
        getInstance();
        FunnelEvent.funnelComplete(s2, MatchGame.getPreferences().getString("end_of_content_event_id", "0000"), this.getUserRank(), this.getUserContestant().getScore());
        // The stored rank is what the constructor and getInstance read to choose the hard variant
        // for the next contest.
        MatchGame.getPreferences().putInteger("end_of_content_contest_pos", this.getUserRank()).flush();
        // Clearing the instance and deleting the save makes the next getInstance call build a
        // brand-new contest.
        EndOfContentContest.instance = null;
        Gdx.files.local("endOfContentContestData.json").delete();
    }
    
    public boolean isEnded() {
        return this.resetTimer.isExpired(MatchGame.instance.refreshTimer(500L));
    }
    
    @Override
    public long getElapsedTime() {
        // Once the timer has expired, elapsed time is pinned at the full 14 days instead of being
        // computed from the remaining time.
        if (this.isEnded()) {
            return 1209600000L;
        }
        return 1209600000L - this.resetTimer.remainingTime(MatchGame.instance.refreshTimer(500L));
    }
    
    @Override
    public long getPlayedTime() {
        // Unlike getElapsedTime, remaining time is measured from startTime, which refresh keeps
        // moving forward.
        return 1209600000L - this.resetTimer.remainingTime(this.startTime);
    }
    
    public String toJson() {
        final JsonBuilder jsonBuilder = new JsonBuilder();
        // Keys a to e are the ones fromJson reads back.
        jsonBuilder.writeValue(this.resetTimer.toString(), "a");
        jsonBuilder.writeValue(this.startTime.toString(), "b");
        jsonBuilder.writeValue(this.randomState.getState(0), "c");
        jsonBuilder.writeValue(this.randomState.getState(1), "d");
        jsonBuilder.writeObjectList("e", this.contestants);
        return jsonBuilder.finish();
    }
    
    public void refresh() {
        if (this.isEnded()) {
            // After the end, fake contestants advance only by the time left between startTime and
            // expiry, so no progress counts past the end of the contest.
            this.advanceProgress(this.resetTimer.remainingTime(this.startTime));
            this.startTime = MatchGame.instance.refreshTimer(500L);
        }
        else {
            final TimeSignature refreshTimer = MatchGame.instance.refreshTimer(500L);
            // startTime moves to now after advancing, so the next refresh counts only time that
            // has passed since this one.
            this.advanceProgress(TimeSignature.compareTicks(this.startTime, refreshTimer));
            this.startTime = refreshTimer;
        }
        // Sorting after scores change sets list positions, and those positions are the ranks that
        // getUserRank and getUserReward read.
        Collections.sort(this.contestants);
        new Thread(new DeferredAction3(this, 15)).run();
    }
    
    public void advanceProgress(final long elapsed) {
        // Each fake contestant gets the wall-clock date of the last refresh along with the elapsed
        // time. The player's score is never changed here, and the exact-class check skips
        // FakeContestant subclasses.
        final Date date = new Date(this.startTime.wallTimeMs);
        for (final ContestEntry contestEntry : this.contestants) {
            if (contestEntry.getContestant().getClass() == FakeContestant.class) {
                final int progress = ((FakeContestant)contestEntry.getContestant()).progress(date, (double)elapsed);
                contestEntry.setScore(contestEntry.getScore() + progress);
            }
        }
    }
}
