/*
 * Plays SmallLevel in GameplayScreen through a fresh StartHost per test and drives it to an end
 * with SmallLevel.swap and frame stepping. playAndWin covers the shared win path: it checks the
 * starting moves and goal, makes the winning swap, waits for LevelStats.finished and checks the
 * victory layout. The other tests build level bytes with SmallLevel.bytes(...) for other goals,
 * move counts or modes. They read the outcome from LevelStats, from GameScreen.instance.state (10
 * after a win, 11 after a loss) and from the first popup in PopupManager.
 */
package app.screen;

import actors.GameBoard;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.bridge.InventoryTracker;
import app.game.ui.CounterHolder;
import app.game.ui.CounterLabel;
import app.popup.BetweenLevelsLosePopup;
import app.popup.WoodenPopup;
import app.progress.LevelStats;
import physics.Physics;
import popups.PopupManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A hand-made level (SmallLevel) played in GameplayScreen to its end. The winning swap meets the
 * goal, the level-complete banner plays and the level is won, with the victory layout shown;
 * below level 5 the win follows the banner, from level 5 on the end bonus first spends the moves
 * left; a firecracker on a level that is not frozen leaves in that bonus too. With its last move
 * spent short of the goal the level is lost. One plain match raises no firecracker. A timed level
 * shows its clock and is lost when the time runs out; out of moves from level 10 on, the offer
 * sells five moves for coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class GameplayScreenEndTest {
    /** Plays the small level (this file) as the given level number and makes the winning swap. */
    static void playAndWin(int level, byte[] bytes) throws Exception {
        StartHost host = new StartHost();
        boolean ready = SmallLevel.play(host, level, bytes);
        assertTrue("level not ready: " + SmallLevel.status(host), ready);
        GameScreen screen = GameScreen.instance;
        assertEquals(GameplayScreen.class, screen.getClass());
        // Before any move: all SmallLevel.MOVES left, SmallLevel.GOAL as the first goal, and goals
        // not yet met.
        assertEquals(SmallLevel.MOVES, LevelStats.baseMoves);
        assertEquals(Integer.valueOf(SmallLevel.GOAL), LevelStats.moveNames.get(0));
        assertFalse(LevelStats.goalsDone);

        // Swaps cell (2,0) with (2,1), the move that meets the goal.
        SmallLevel.swap(host, 2, 0, 2, 1);
        // At most 1500 single frames, stopping as soon as LevelStats.finished is set.
        for (int i = 0; i < 1500 && !LevelStats.finished; i++) {
            host.frames(1);
        }
        assertTrue("goal not met: " + LevelStats.moveNames + " " + SmallLevel.status(host), LevelStats.goalsDone);
        assertTrue("not won: " + SmallLevel.status(host), LevelStats.finished);
        assertEquals(10, screen.state);
        // 30 more frames before the victory layout's background is checked for being visible and
        // on the stage.
        host.frames(30);
        assertTrue(Physics.victoryLayout.winBg.isVisible() && Physics.victoryLayout.winBg.hasParent());
    }

    @Test
    public void winningSwapWinsLevelOne() throws Exception {
        playAndWin(1, SmallLevel.bytes());
        // Below level 5 there is no end bonus, so the one spent move leaves MOVES − 1.
        assertEquals(SmallLevel.MOVES - 1, LevelStats.baseMoves);
    }

    @Test
    public void levelFiveSpendsTheMovesLeftBeforeTheWin() throws Exception {
        playAndWin(5, SmallLevel.bytes());
        // Each move left became a line gem worth 1000 points.
        assertEquals(0, LevelStats.baseMoves);
        // Each move left is worth 1000, so a score of at least 2000 means at least two leftover
        // moves were spent.
        assertTrue("score " + LevelStats.score, LevelStats.score >= 2000);
    }

    @Test
    public void aFirecrackerInTheEndBonusOfALevelNotFrozenLeavesAndTheLevelIsWon() throws Exception {
        StartHost host = new StartHost();
        // SmallLevel's default goal with a fourth argument of 0, the same form the plain-match
        // test uses for its level that is not frozen.
        assertTrue(SmallLevel.play(host, 5, SmallLevel.bytes(SmallLevel.MOVES, 0, SmallLevel.GOAL, 0)));
        // On diagonal 3 the bonus rescans the firecracker's cell each frame until it has left.
        GameBoard.getInstance().getCell(3, 4).gem.setType(9);
        // The seed is fixed so the bonus's random choices repeat on every run.
        MathUtils.random.setSeed(3);
        SmallLevel.swap(host, 2, 0, 2, 1);
        for (int i = 0; i < 1500 && !LevelStats.finished; i++) {
            host.frames(1);
        }
        assertTrue("not won: " + SmallLevel.status(host), LevelStats.finished);
        assertEquals(10, GameScreen.instance.state);
    }

    @Test
    public void onePlainMatchQueuesNoFirecracker() throws Exception {
        StartHost host = new StartHost();
        // Not frozen; the goal, 30 gems of colour 4, is out of reach, so the level goes on.
        assertTrue(SmallLevel.play(host, 1, SmallLevel.bytes(SmallLevel.MOVES, 4, 30, 0)));
        MathUtils.random.setSeed(1);
        SmallLevel.swap(host, 2, 0, 2, 1);
        // Five frames for the swap to begin, then a wait of up to 600 until the board takes moves
        // again.
        host.frames(5);
        assertTrue(SmallLevel.untilReady(host, 600));
        // No cell may hold type 9, and no event may wait in LevelStats.pendingEvents.
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                assertNotEquals(9, GameBoard.getInstance().getCell(x, y).gem.type);
            }
        }
        assertEquals(0, LevelStats.pendingEvents.size);
    }

    @Test
    public void lastMoveShortOfTheGoalLosesTheLevel() throws Exception {
        StartHost host = new StartHost();
        // One move; the goal, 30 gems of colour 4, is out of reach.
        boolean ready = SmallLevel.play(host, 1, SmallLevel.bytes(1, 4, 30));
        assertTrue("level not ready: " + SmallLevel.status(host), ready);
        SmallLevel.swap(host, 2, 0, 2, 1);
        // At most 600 frames, until the first popup is BetweenLevelsLosePopup.
        for (int i = 0; i < 600 && !(PopupManager.getInstance().getFirstPopup() instanceof BetweenLevelsLosePopup); i++) {
            host.frames(1);
        }
        assertTrue("no lose popup: " + SmallLevel.status(host),
                PopupManager.getInstance().getFirstPopup() instanceof BetweenLevelsLosePopup);
        // All moves are spent, the level is not finished, and the screen state is 11, the lost
        // state.
        assertEquals(0, LevelStats.baseMoves);
        assertFalse(LevelStats.finished);
        assertEquals(11, GameScreen.instance.state);

        // Replay: the level starts again with its own one move, and losing it again shows the popup.
        BetweenLevelsLosePopup lose = (BetweenLevelsLosePopup) PopupManager.getInstance().getFirstPopup();
        // 90 frames pass before the replay button's position is read.
        host.frames(90);
        Group content = lose.replayAction.getParent();
        // The replay button is the sibling right after replayAction in the popup's content.
        Actor replay = content.getChildren().get(content.getChildren().indexOf(lose.replayAction, true) + 1);
        Vector2 c = replay.localToStageCoordinates(new Vector2(replay.getWidth() / 2, replay.getHeight() / 2));
        host.tap(c.x, c.y);
        assertTrue("level not ready again: " + SmallLevel.status(host), SmallLevel.untilReady(host, 600));
        host.frames(60);
        // After the replay the level has its own single move again and no extra moves.
        assertEquals(1, LevelStats.baseMoves);
        assertEquals(0, LevelStats.extraMoves);
        SmallLevel.swap(host, 2, 0, 2, 1);
        for (int i = 0; i < 600 && !(PopupManager.getInstance().getFirstPopup() instanceof BetweenLevelsLosePopup); i++) {
            host.frames(1);
        }
        assertTrue("no second lose popup: " + SmallLevel.status(host),
                PopupManager.getInstance().getFirstPopup() instanceof BetweenLevelsLosePopup);
    }

    @Test
    public void aTimedLevelShowsItsClockAndIsLostWhenTheTimeRunsOut() throws Exception {
        StartHost host = new StartHost();
        byte[] bytes = SmallLevel.bytes(2, 4, 30);
        // bytes() builds the level first; byte 6 is overwritten before play reads the level.
        bytes[6] = 8;                   // game mode 8: timed, collect; the 2 moves are 2 seconds
        assertTrue(SmallLevel.play(host, 1, bytes));
        // The clock label is on the stage and starts at "2", one per second in the timed mode.
        CounterLabel clock = ((CounterHolder) host.find("CounterHolder")).counterLabel;
        assertTrue(clock.hasParent());
        assertEquals("2", clock.label.getText().toString());
        for (int i = 0; i < 600 && !(PopupManager.getInstance().getFirstPopup() instanceof BetweenLevelsLosePopup); i++) {
            host.frames(1);
        }
        assertTrue("no lose popup: " + SmallLevel.status(host),
                PopupManager.getInstance().getFirstPopup() instanceof BetweenLevelsLosePopup);
        // One more frame before the clock is read, so it shows its final "0".
        host.frames(1);
        assertEquals("0", clock.label.getText().toString());
        assertEquals(11, GameScreen.instance.state);
    }

    @Test
    public void outOfMovesFromLevelTenTheOfferSellsFiveMovesForCoins() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("COINS_ID", 1000).commit();
        StartHost host = new StartHost();
        // Level 12 is at least 10, so running out of moves shows the offer rather than the lose
        // popup.
        assertTrue(SmallLevel.play(host, 12, SmallLevel.bytes(1, 4, 30)));
        SmallLevel.swap(host, 2, 0, 2, 1);
        for (int i = 0; i < 600 && !(PopupManager.getInstance().getFirstPopup() instanceof WoodenPopup); i++) {
            host.frames(1);
        }
        host.frames(90);
        WoodenPopup offer = (WoodenPopup) PopupManager.getInstance().getFirstPopup();
        // The offer shown is the moves package, and BoostIcon is on the stage.
        assertEquals("package.moves.1", offer.offer.key);
        assertNotNull(host.find("BoostIcon"));
        Vector2 c = offer.offerGroup.localToStageCoordinates(new Vector2(offer.offerGroup.getWidth() / 2, offer.offerGroup.getHeight() / 2));
        host.tap(c.x, c.y);
        host.frames(60);
        // The level's single move was spent and five were bought, so 1 − 1 + 5 = 5.
        assertEquals(5, LevelStats.baseMoves);
        // The price is taken from the stored balance, so 1000 − offer.offer.amount remains.
        assertEquals(1000 - offer.offer.amount, InventoryTracker.getCoins());
        // The level goes on: the board takes moves again within 300 frames.
        assertTrue("level not going on: " + SmallLevel.status(host), SmallLevel.untilReady(host, 300));
    }
}
