/*
 * Holds the one current contest and the three reward tables for ranks 1 to 3, which the static
 * initializer builds once with coin amounts chosen by the "coin_change" experiment.
 * getOrCreateContest first restores the saved local contest, otherwise starts a new one, and it
 * replaces a finished contest that owes no reward after finishContest has recorded the result.
 * startContest picks the server-backed variant when the "IS_REAL_LEADERBOARD_ACTIVE" override is
 * true, otherwise it builds a simulated contest and zeroes the per-contest counters in
 * preferences. ContestProvider connects reward availability to the event system.
 */
package app.leaderboard;

import app.booster.PopupTask;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.contest2.RewardTable;
import app.events.EventBase;
import app.experiment.ExperimentHandler;
import popups.AbstractPopup;
import popups.LeaderboardWinPopup;

import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.FunnelEvent;

import java.util.UUID;

public final class ContestManager {
    public static RewardTable rewardsTier1;
    public static RewardTable rewardsTier2;
    public static RewardTable rewardsTier3;
    public static Contest current;

    /**
     * Reads the stored count under str (0 when absent), writes it back plus one and flushes at
     * once, so the count survives a restart.
     */
    public static void incrementCounter(String str) {
        MatchGame.getPreferences().putInteger(str, MatchGame.getPreferences().getInteger(str, 0) + 1).flush();
    }

    /**
     * The server-backed contest only sends its join request here, so its contestants, rank and
     * state arrive later. The local contest is started and refreshed, then gets a fresh random
     * contest ID.
     */
    public static Contest startContest() {
        if (((Boolean) ExperimentHandler.getInstance().applyOverride(false, "IS_REAL_LEADERBOARD_ACTIVE")).booleanValue()) {
            RealLeaderboardContest realLeaderboardContest = new RealLeaderboardContest();
            realLeaderboardContest.joinRoom();
            return realLeaderboardContest;
        }
        LeaderboardContest leaderboardContest = new LeaderboardContest();
        leaderboardContest.start();
        leaderboardContest.refresh();
        // The ID is written before funnelStart reads it back, so the start event carries the new
        // ID and not the previous one or the "0000" default.
        MatchGame.getGameData().prefs.putString("LeaderBoardContest_CONTEST_ID", UUID.randomUUID().toString()).flush();
        MatchGame.getPreferences().putInteger("LeaderBoardContest_NUM_OF_WATCHED_REWARDED", 0).flush();
        MatchGame.getPreferences().putInteger("LeaderBoardContest_NUM_OF_LEVELS_START", 0).flush();
        MatchGame.getPreferences().putInteger("LeaderBoardContest_NUM_OF_LEVELS_WIN", 0).flush();
        FunnelEvent.funnelStart(((Boolean) ExperimentHandler.getInstance().applyOverride(false, "contest_hardening_weekly_race")).booleanValue() ? "weekly_race_hard" : "weekly_race", MatchGame.getGameData().prefs.getString("LeaderBoardContest_CONTEST_ID", "0000"));
        return leaderboardContest;
    }

    static {
        rewardsTier1 = new RewardTable();
        // With coin_change on, the three tiers pay 250, 150 and 50 coins instead of 1000, 500 and
        // 250.
        boolean booleanValue = ((Boolean) ExperimentHandler.getInstance().applyOverride(false, "coin_change")).booleanValue();
        rewardsTier1.addPoints(booleanValue ? 250 : 1000, "COINS_ID");
        rewardsTier1.addPoints(2, "DYNAMITE_ID");
        rewardsTier1.addPoints(2, "LIGHTENING_ID");
        rewardsTier1.addPoints(2, "HYPER_ID");
        rewardsTier1.addPoints(2, "ROCKET_ID");
        rewardsTier1.addPoints(2, "ARROW_ID");
        rewardsTier2 = new RewardTable();
        rewardsTier2.addPoints(booleanValue ? 150 : 500, "COINS_ID");
        rewardsTier2.addPoints(1, "DYNAMITE_ID");
        rewardsTier2.addPoints(1, "LIGHTENING_ID");
        rewardsTier2.addPoints(1, "HYPER_ID");
        rewardsTier2.addPoints(1, "ROCKET_ID");
        rewardsTier2.addPoints(1, "ARROW_ID");
        rewardsTier3 = new RewardTable();
        rewardsTier3.addPoints(booleanValue ? 50 : 250, "COINS_ID");
        rewardsTier3.addPoints(2, "DYNAMITE_ID");
        rewardsTier3.addPoints(1, "HYPER_ID");
        rewardsTier3.addPoints(1, "ROCKET_ID");
        current = null;
    }

    /**
     * A finished contest is kept only while it still pays a reward, so the win popup can claim it.
     * Otherwise finishContest logs the final rank before a new contest replaces it. loadFromFile
     * only ever restores a LeaderboardContest.
     */
    public static Contest getOrCreateContest() {
        if (current == null) {
            current = LeaderboardContest.loadFromFile();
        }
        if (current == null) {
            current = startContest();
        } else if (current.isFinished() && current.getCurrentReward() == null) {
            finishContest();
            current = startContest();
        }
        return current;
    }

    /**
     * A local contest counts as active whenever one exists. Any other implementation is cast to
     * RealLeaderboardContest and is active only in states 6 to 10.
     */
    public static boolean isContestActive() {
        Contest contest = current;
        boolean active = false;
        if (contest == null) {
            return false;
        }
        if (contest.getClass() == LeaderboardContest.class) {
            return true;
        }
        // States below 6, which include the join (1) and the first parameter update (3, 4), report
        // inactive.
        switch (((RealLeaderboardContest) current).state) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                active = true;
                break;
        }
        return active;
    }

    /**
     * Calling getOrCreateContest here can, as a side effect, finish and replace a finished contest
     * that has no reward.
     */
    public static boolean isRewardAvailable() {
        return isContestActive() && getOrCreateContest().isFinished() && getOrCreateContest().getCurrentReward() != null;
    }

    /**
     * Requires current to be non-null and to have a local contestant. The stored rank is read back
     * by LeaderboardContest's constructor, where rank 1 or 2 turns on the weekly-race flag. The
     * funnel name is always "weekly_race", even for the hardened race.
     */
    public static void finishContest() {
        FunnelEvent.funnelComplete("weekly_race", MatchGame.getGameData().prefs.getString("LeaderBoardContest_CONTEST_ID", "0000"), current.getRank(), current.getLocalContestant().getScore().intValue());
        MatchGame.getPreferences().putInteger("weekly_race_contest_pos", current.getRank()).flush();
    }

    /**
     * Never reports itself available or enabled and creates no button or overlay. It only repeats
     * while a contest reward is waiting, and its reward view is LeaderboardWinPopup.
     */
    public static final class ContestProvider extends EventBase {
        public void onReset() {
        }

        public boolean isAvailable() {
            return false;
        }

        public boolean isEnabled() {
            return false;
        }

        public boolean canShow(int i, boolean z) {
            return true;
        }

        public int getPriority() {
            return 20;
        }

        public boolean isRepeatable() {
            return ContestManager.isRewardAvailable();
        }

        public AnimatedButton createView(GameAnimationController gameAnimationController) {
            return null;
        }

        public PopupTask createOverlay() {
            return null;
        }

        public AbstractPopup createReward() {
            return new LeaderboardWinPopup();
        }
    }
}
