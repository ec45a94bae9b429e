/*
 * Wins SmallLevel in several settings and checks the victory panel and what the win records. win,
 * which VictoryX4Test also uses, stores the no-coins flag and forces the victory layout to be
 * rebuilt. It then wins the player's own first level and checks the stars, the saved entry, the
 * completion flag and max level 2. winSmallLevel swaps the small file in while a level the caller
 * has started is loading, then wins it. Static state is reset after the tests so they can share
 * one JVM.
 */
package app.victory;

import app.booster.PopupManager;
import app.bridge.InventoryTracker;
import app.drasatro.DrasaTroHandler;
import app.input.Assets;
import app.leaderboard.ContestManager;
import app.leaderboard.RealLeaderboardContest;
import app.level2.LevelManager;
import app.mission2.MissionFlowTest;
import app.progress.LevelStats;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.screen.SmallLevel;
import app.worldmap.LevelGrid;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.StartHost;
import physics.Physics;
import popups.AbstractPopup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The small level (SmallLevel) won with its winning swap as the player's first level, then the
 * victory panel: its stars, the coins for them, the level recorded, and its Play button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class VictoryTest {
    /** A new player's coins (InventoryTracker's game_start grant). */
    public static final int START_COINS = 100;
    /** The stars of the win. */
    public static int stars;

    /** Wins the small level with the coins flag stored before the start; the panel shown. */
    public static VictoryScreen win(StartHost host, boolean noCoinsOnWin) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit()
                .putBoolean("flag.no.coins.on.win", noCoinsOnWin).commit();
        // The victory layout is built once a process and reads the flag then; tests share the process.
        Physics.victoryLayout = null;
        // Level 0 keeps the player's own level, the first for a new player, hence entry 0 and max
        // level 2 below.
        boolean won = SmallLevel.win(host, 0, 1200);
        assertTrue("not won: " + SmallLevel.status(host), won);
        // 240 frames for the panel to come in after LevelStats.finished turns true.
        host.frames(240);
        VictoryScreen victory = Physics.victoryLayout.victoryPanel;
        assertTrue(victory.hasParent() && victory.isVisible());
        // Stars are derived from the final score by the game's own rule, so the checks below hold
        // whatever the score is.
        stars = Assets.starsForScore(LevelStats.score);
        assertTrue(stars > 0);
        assertEquals(stars, victory.stars.starGroup.getChildren().size);
        assertEquals(stars, MatchGame.getLevelDataInstance().getEntry(0).stars);
        assertTrue(PopupManager.levelCompleted);
        assertEquals(2, MatchGame.getGameData().getMaxLevel());
        return victory;
    }

    /** Drops the contest in memory, so the next test's start makes its own, as a new process would. */
    @After
    public void dropContest() {
        ContestManager.current = null;
    }

    @Test
    public void coinsPerStarThenPlayStartsTheNextLevel() throws Exception {
        StartHost host = new StartHost();
        VictoryScreen victory = win(host, false);
        // The expected reward sums StarRatingAnimated.starLevels over the stars won: 2 stars give
        // starLevels[0] + starLevels[1].
        int coins = 0;
        for (int i = 0; i < stars; i++) {
            coins += StarRatingAnimated.starLevels[i];
        }
        assertEquals(coins, victory.statsPanel.coins);
        assertEquals(START_COINS + coins, InventoryTracker.getCoins());

        // Kept to tell the winning screen from the one Play builds.
        GameScreen won = GameScreen.instance;
        host.tapOn("PlayButtonPanel");
        // Waits up to 300 frames until a different GameScreen exists and is in state 0.
        for (int i = 0; i < 300 && (GameScreen.instance == won || GameScreen.instance == null || GameScreen.instance.state != 0); i++) {
            host.frames(1);
        }
        assertNotSame(won, GameScreen.instance);
        assertEquals("GameplayScreen", host.screenName());
        assertEquals(2, MatchGame.getGameData().currentLevel);
        assertTrue(LevelManager.lastPath, LevelManager.lastPath.endsWith("World 1/2.lvl"));
    }

    /**
     * The shield contest started from its popup on the home screen, then the small level won in
     * place of level 12 (played from its level-start popup) and of level 5 (which the map starts
     * at once): one shield at x1, then two at x2, the multiplier moving on each time.
     */
    @Test
    public void winsFromTheMapAddShields() throws Exception {
        // A player whose progress (level 60: the contest is offered from 50) was restored, so no
        // level has stars yet, with the first tutorial and today's bonus behind.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 60)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        host.frames(60);
        String startText = MatchGame.translate("shield_attack_start_popup_btn");
        Actor start = StartHost.find(host.stage().getRoot(), a -> a instanceof Label && startText.contentEquals(((Label) a).getText()));
        assertNotNull(host.dump(), start);
        // Tapped through the label's parent, the button that holds it.
        MissionFlowTest.tap(host, start.getParent());
        host.frames(30);
        assertNotNull(DrasaTroHandler.contest);
        // Up to five backs, 30 frames apart, to empty the popup queue before the map action.
        for (int i = 0; i < 5 && !popups.PopupManager.getInstance().isEmpty(); i++) {
            host.back();
            host.frames(30);
        }

        // The map's level 12 opens the level-start popup; while its Play loads, the small level
        // takes the place of level 12.
        new LevelGrid.OpenLevelAction(12).run();
        host.frames(30);
        AbstractPopup levelStart = (AbstractPopup) host.find("LevelStartPopup");
        // The last child of the popup's content is tapped to start the level.
        MissionFlowTest.tap(host, levelStart.content.getChildren().peek());
        winSmallLevel(host);
        // The first win, at x1, gives one shield and moves the multiplier counter to 1.
        assertEquals(1, DrasaTroHandler.contest.shieldCount);
        assertEquals(1, MatchGame.getPreferences().getInteger(DrasaTroHandler.MULTIPLY_INDEX_COUNTER, 0));

        // Back home, the map's level 5 starts at once.
        BaseScreen.switchScreen();
        // 60 frames let the home screen come up and queue its popups, which the loop below closes.
        host.frames(60);
        for (int i = 0; i < 5 && !popups.PopupManager.getInstance().isEmpty(); i++) {
            host.back();
            host.frames(30);
        }
        new LevelGrid.OpenLevelAction(5).run();
        winSmallLevel(host);
        // The second win, at x2, adds two shields: 1 + 2 = 3, and the counter moves to 2.
        assertEquals(3, DrasaTroHandler.contest.shieldCount);
        assertEquals(2, MatchGame.getPreferences().getInteger(DrasaTroHandler.MULTIPLY_INDEX_COUNTER, 0));
        // The other tests of this JVM start with no contest, as a new player does.
        DrasaTroHandler.contest = null;
    }

    /** While the level loads, the small level takes the current level's place; then it is won. */
    public static void winSmallLevel(StartHost host) throws Exception {
        winSmallLevel(host, SmallLevel.bytes());
    }

    /** As winSmallLevel(host), with the given level file. */
    public static void winSmallLevel(StartHost host, byte[] bytes) throws Exception {
        PlayerProgress data = MatchGame.getGameData();
        // Written under the current world and level in the world, which the load in progress then
        // reads.
        SmallLevel.load(data.currentWorld.name, data.levelInWorld, bytes);
        // The caller has already started the load; this waits for the board to take moves.
        assertTrue(host.until("GameplayScreen", 300) && SmallLevel.untilReady(host, 600));
        SmallLevel.swap(host, 2, 0, 2, 1);
        for (int i = 0; i < 1200 && !LevelStats.finished; i++) {
            host.frames(1);
        }
        host.frames(240);
        assertTrue(Physics.victoryLayout.victoryPanel.hasParent());
    }

    @Test
    public void noCoinsWhenTheFlagIsSet() throws Exception {
        VictoryScreen victory = win(new StartHost(), true);
        // With the flag set, the stats panel has no coin icon and the coins stay at the new
        // player's 100.
        assertNull(victory.statsPanel.coinIcon);
        assertEquals(START_COINS, InventoryTracker.getCoins());
    }

    /** A replay of a 3-star level won with 1 star leaves the player's stars in the server-backed contest as they were. */
    @Test
    public void aReplayWithFewerStarsKeepsTheRealContestStars() throws Exception {
        // The stored remote experiment value that turns on the server-backed contest.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit()
                .putFloat("remote_extra_exp_IS_REAL_LEADERBOARD_ACTIVE", 1f).commit();
        StartHost host = new StartHost();
        host.start();
        assertTrue(host.until("MainScreen", 900));
        // The contest joins its room on the local room server (state 6: joined and updated).
        RealLeaderboardContest contest = (RealLeaderboardContest) ContestManager.getOrCreateContest();
        // Polls by wall clock for up to 20 seconds, running one frame each pass, because joining
        // the room server takes real time.
        for (long end = System.currentTimeMillis() + 20000; contest.state != 6 && System.currentTimeMillis() < end; host.frames(1)) {
        }
        assertEquals(6, contest.state);
        // The contest's stored stars are set to 10, so any change made by the replay shows.
        MatchGame.getPreferences().putInteger("RealLeaderBoardContest_STARS_PREFS_KEY", 10).flush();
        // Entry 0, the first level, saved with 3 stars, so the coming win is a replay of a 3-star
        // level.
        MatchGame.getLevelDataInstance().saveEntry(0, (byte) 3, 1000);
        // The small level with its 2- and 3-star scores out of reach: its win is worth 1 star at most.
        byte[] level = SmallLevel.bytes();
        // The little-endian ints at byte offsets 20 and 24 are 200 and 300 in SmallLevel's layout;
        // both are raised to 1000000.
        ByteBuffer.wrap(level).order(ByteOrder.LITTLE_ENDIAN).putInt(20, 1000000).putInt(24, 1000000);
        // The Play tap starts the load that winSmallLevel then fills with the changed file.
        host.tapOn("PlayButtonGroup");
        winSmallLevel(host, level);
        assertEquals(10, MatchGame.getPreferences().getInteger("RealLeaderBoardContest_STARS_PREFS_KEY", 0));
    }
}
