/*
 * Keeps a single contest in a static field. getInstance loads it from the local JSON file, or
 * starts and saves a fresh one when the data is missing or broken. Once the contest is finished,
 * getDayRules and getPendingReward give out the prizes for places 1 to 3, and onPlacementDone
 * deletes the file and clears the field.
 */
package weeklycontest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import java.util.concurrent.TimeUnit;

import app.bridge.RemoteConfig;
import app.contest2.AbstractContest;
import app.contest2.ContestEntry;
import app.contest2.RewardTable;

/**
 * The friends' weekly contest: the player and nine fake friends collect stars for seven days;
 * places 1 to 3 win coins. It is saved to weeklyContestData.json, and a new one starts once the
 * finished one has been placed.
 */
public final class WeeklyContest extends AbstractContest {
    public static final int FRIENDS = 9;
    /**
     * These are shared static tables: every contest returns these same objects.
     */
    public static RewardTable firstPrize = new RewardTable("COINS_ID", 1000);
    public static RewardTable secondPrize = new RewardTable("COINS_ID", 500);
    public static RewardTable thirdPrize = new RewardTable("COINS_ID", 250);
    /**
     * The contest in memory; null until getInstance has loaded or started one.
     */
    public static WeeklyContest activeContest;

    /**
     * On while the remote config value "weekly_contest" is not empty; its local default is "".
     */
    public static boolean isWeeklyContestUnlocked() {
        return !"".equals(RemoteConfig.get("", "weekly_contest"));
    }

    /**
     * Loads the saved contest, or starts and saves a new one when there is none or it can't be
     * read.
     */
    public static WeeklyContest getInstance() {
        if (activeContest == null) {
            try {
                // A file that exists but fails to parse or load lands in the catch, which leaves
                // activeContest null so that the block below starts a new contest.
                if (Gdx.files.local("weeklyContestData.json").exists()) {
                    WeeklyContest contest = new WeeklyContest();
                    contest.load(new JsonReader().parse(Gdx.files.local("weeklyContestData.json").readString()));
                    // The contest is assigned only after load succeeds, so a half-loaded contest
                    // is never kept.
                    activeContest = contest;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (activeContest == null) {
                activeContest = new WeeklyContest();
                activeContest.start();
                activeContest.saveInBackground();
            }
        }
        return activeContest;
    }

    /**
     * The prize of a finished contest for the player's place, or null.
     */
    public RewardTable getPendingReward() {
        return isFinished() ? getCurrentReward() : null;
    }

    @Override
    public RewardTable getDayRules(int place) {
        // Before the end every place gets null. Afterwards, any place outside 1 to 3 also gets
        // null; for example, place 4 falls through the switch.
        if (!isFinished()) {
            return null;
        }
        switch (place) {
            case 1:
                return firstPrize;
            case 2:
                return secondPrize;
            case 3:
                return thirdPrize;
        }
        return null;
    }

    /**
     * A placed contest is over: its file goes, and the next getInstance starts a new week.
     */
    @Override
    public void onPlacementDone() {
        // An unfinished contest ignores this call and keeps both its file and its instance.
        if (isFinished()) {
            // The file is deleted by getKey, the same name that getInstance reads.
            Gdx.files.local(getKey()).delete();
            activeContest = null;
        }
    }

    @Override
    public String getKey() {
        return "weeklyContestData.json";
    }

    @Override
    public long getDuration() {
        return TimeUnit.DAYS.toMillis(7);
    }

    @Override
    public void initialize() {
        FakeContestant.shufflesTypes();
        // The player's entry is added first, ahead of the nine friends.
        entries.add(new ContestEntry(new UserContestant(), 0));
        for (int i = 0; i < FRIENDS; i++) {
            // Friends are named by their index as a string, "0" to "8", and each is also given the
            // index itself.
            FakeContestant friend = new FakeContestant(String.valueOf(i), i);
            // MathUtils.random(n) is inclusive, so length - 1 lets any index of weekTypes be
            // picked.
            friend.setProgressType(FakeContestant.weekTypes[MathUtils.random(FakeContestant.weekTypes.length - 1)], 0, 0L);
            friend.setContest(this);
            entries.add(new ContestEntry(friend, 0));
        }
    }
}
