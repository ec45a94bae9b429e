/*
 * Simulates a weekly race on the device. initialize fills the entries with the user plus 999
 * generated contestants whose scores follow fixed tiers, then shuffles them. The contest is saved
 * to and restored from leaderBoardContestData.json through AbstractContest's load and toJson,
 * keyed by getKey. Its duration runs to the next Sunday midnight by wall time, addStars raises
 * only the user's score, and rewards are given only after the contest finishes and only for ranks
 * 1 to 3, using ContestManager's tables.
 */
package app.leaderboard;

import app.contest2.AbstractContest;
import app.contest2.ContestEntry;
import app.contest2.ContestantInfo;
import app.contest2.RewardTable;
import app.experiment.ExperimentHandler;
import app.experiment.WeeklyRaceExperiment;
import app.input.TimeSignature;
import app.match3.BoardMatcher;
import app.util.JsonBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import java.util.Calendar;

public final class LeaderboardContest extends AbstractContest implements Contest {
    public PlaceholderContestant placeholderContestant = new PlaceholderContestant();

    /**
     * The rank stored by ContestManager.finishContest defaults to -1 when no race has finished. A
     * 1st or 2nd place turns on the weekly-race flag. Because loadFromFile also builds through
     * this constructor, the check runs on load too.
     */
    public LeaderboardContest() {
        if (MatchGame.getGameData().prefs.getInteger("weekly_race_contest_pos", -1) == 1 || MatchGame.getGameData().prefs.getInteger("weekly_race_contest_pos", -1) == 2) {
            WeeklyRaceExperiment.Flags.enabled = true;
        }
    }

    /**
     * Returns null when the file is missing or when reading or parsing throws, which makes
     * getOrCreateContest start a new contest.
     */
    public static LeaderboardContest loadFromFile() {
        try {
            if (Gdx.files.local("leaderBoardContestData.json").exists()) {
                String json = Gdx.files.local("leaderBoardContestData.json").readString();
                LeaderboardContest leaderboardContest = new LeaderboardContest();
                leaderboardContest.load(new JsonReader().parse(json));
                return leaderboardContest;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The user enters with score 0. The three leaders get random scores of 390-450, 290-330 and
     * 241-260, all above the top tier's maximum of 240.
     */
    public void initialize() {
        FakeContestant.shufflesTypes();
        this.entries.add(new ContestEntry(new UserContestant(), 0));
        // per tier: count, max score, min score, guaranteed per score, max per score
        int[][] tiers = {new int[]{46, 240, 201, 1, 3}, new int[]{50, 200, 171, 1, 4}, new int[]{100, 170, 141, 2, 5}, new int[]{150, 140, 111, 2, 5}, new int[]{150, 110, 71, 2, 6}, new int[]{300, 70, 21, 2, 10}, new int[]{200, 20, 0, 4, 10}};
        this.entries.add(makeContestant(0, MathUtils.random(390, 450)));
        this.entries.add(makeContestant(1, MathUtils.random(290, 330)));
        this.entries.add(makeContestant(2, MathUtils.random(241, 260)));
        // IDs 0 to 2 belong to the leaders, so the tiers number their contestants from 3 upward.
        int id = 3;
        for (int[] tier : tiers) {
            int count = tier[0];
            int maxScore = tier[1];
            int minScore = tier[2];
            int perScore = tier[3];
            // Each score in the tier adds perScore contestants at once, plus extraPerScore copies
            // of that score to the pool for the remaining slots.
            int extraPerScore = tier[4] - perScore;
            int scoreRange = (maxScore - minScore) + 1;
            Integer[] pool = new Integer[(scoreRange * extraPerScore)];
            int poolIndex = 0;
            int fillIndex = 0;
            for (int score = minScore; score <= maxScore; score++) {
                for (int k = 0; k < perScore; k++) {
                    this.entries.add(makeContestant(id, score));
                    id++;
                }
                for (int k = 0; k < extraPerScore; k++) {
                    pool[fillIndex] = score;
                    fillIndex++;
                }
            }
            // Each tier yields exactly count entries. For example, the first tier spans 201..240,
            // which is 40 scores, so 40 guaranteed entries leave 6 drawn from a pool of 40*2 = 80.
            // The tier totals plus the 3 leaders make 999 generated contestants.
            int remaining = (count - (scoreRange * perScore));
            // the rest of the tier is drawn from the shuffled pool of scores
            BoardMatcher.shuffleArray(pool);
            // remaining must not exceed the pool size. Every row of the table keeps within it, and
            // the fourth tier uses its pool of 90 exactly.
            for (int k = 0; k < remaining; k++) {
                this.entries.add(makeContestant(id, pool[poolIndex]));
                poolIndex++;
                id++;
            }
        }
        // The whole list is shuffled, the user included, so the starting order is random.
        BoardMatcher.shuffleList(this.entries);
        // Hardening doubles every generated score, so the top tier's 240 becomes 480 and the first
        // leader can reach 900. The user's score is left alone.
        if (((Boolean) ExperimentHandler.getInstance().applyOverride(false, "contest_hardening_weekly_race")).booleanValue()) {
            for (int index = 0; index < this.entries.size(); index++) {
                ContestEntry contestEntry = this.entries.get(index);
                if (this.entries.get(index).getContestant().getClass() != UserContestant.class) {
                    contestEntry.setScore(Integer.valueOf(contestEntry.getScore().intValue() * 2));
                }
            }
        }
    }

    /**
     * The contestant's ID doubles as its name string. Each one is linked back to this contest.
     */
    public ContestEntry makeContestant(int id, int score) {
        FakeContestant fakeContestant = new FakeContestant(String.valueOf(id), id);
        fakeContestant.setProgressType(8, 0, 0L);
        fakeContestant.setContest(this);
        return new ContestEntry(fakeContestant, score);
    }

    public void start() {
        super.start();
    }

    public void onTimerFinished() {
    }

    public String getKey() {
        return "leaderBoardContestData.json";
    }

    // milliseconds until the start of the next Sunday
    public long getDuration() {
        TimeSignature refreshTimer = MatchGame.instance.refreshTimer(500L);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(refreshTimer.wallTimeMs);
        Calendar weekEnd = Calendar.getInstance();
        weekEnd.setTimeInMillis(refreshTimer.wallTimeMs);
        // Calendar fields 11, 12, 13, 5 and 7 are HOUR_OF_DAY, MINUTE, SECOND, DAY_OF_MONTH and
        // DAY_OF_WEEK, and 1 is SUNDAY. At least one day is always added. So Saturday 23:00 gives
        // 1 hour, but Sunday 10:00 gives next Sunday's midnight, 6 days 14 hours away.
        weekEnd.set(11, 0);
        weekEnd.set(12, 0);
        weekEnd.set(13, 0);
        weekEnd.add(5, 1);
        while (weekEnd.get(7) != 1) {
            weekEnd.add(5, 1);
        }
        return weekEnd.getTimeInMillis() - now.getTimeInMillis();
    }

    public void onPlacementDone() {
    }

    public JsonBuilder toJson() {
        return super.toJson();
    }

    /**
     * Counts from the end of entries: i = 1 gives the last entry and i = size gives the first. i =
     * 0, negative i, or i greater than size returns the placeholder.
     */
    public ContestantInfo getContestant(int i) {
        int size = this.entries.size() - i;
        if (size < 0 || size >= this.entries.size()) {
            return this.placeholderContestant;
        }
        return this.entries.get(size).getContestant();
    }

    /**
     * Returns null before the contest finishes and for any rank other than 1, 2 or 3.
     */
    public RewardTable getDayRules(int i) {
        if (!isFinished()) {
            return null;
        }
        if (i == 1) {
            return ContestManager.rewardsTier1;
        }
        if (i == 2) {
            return ContestManager.rewardsTier2;
        }
        if (i == 3) {
            return ContestManager.rewardsTier3;
        }
        return null;
    }

    public RewardTable getCurrentReward() {
        return getDayRules(getRank());
    }

    /**
     * Zero or negative amounts, and any amount after the contest has finished, leave the score
     * unchanged, but refresh still runs.
     */
    public void addStars(int i) {
        if (!isFinished() && i > 0) {
            ContestEntry localContestant = getLocalContestant();
            localContestant.setScore(Integer.valueOf(localContestant.getScore().intValue() + i));
        }
        refresh();
    }

    /**
     * Returned for positions outside the entries, with fixed id, name and region keys. It writes
     * no JSON fields.
     */
    public static final class PlaceholderContestant implements ContestantInfo {
        public void fillFields(JsonBuilder jsonBuilder) {
        }

        public String getId() {
            return "waiting";
        }

        public String getName() {
            return "Unknown";
        }

        public String getRegion() {
            return "question_mark";
        }
    }
}
