/*
 * Loads SmallLevel with bytes(40, 0, 999), turns (4, 4) into a colour bomb, seeds the random and
 * spends a shuffle from the bar. Like the hammer, the shuffle is started from its slot and then a
 * tap on the board. After the board is ready it checks that one shuffle was spent and that the
 * bomb and the cell it now records still point to each other.
 */
package game.powerup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import actors.GameBoard;
import app.bridge.InventoryTracker;
import app.screen.GameScreen;
import app.screen.SmallLevel;
import gem.Gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The booster bar's shuffle with a colour bomb (colour 7) on SmallLevel's board (40 moves, a goal
 * out of reach): the move search
 * (MatchFinder2.hasPossibleMove) counts only coloured gems, the board is shuffled, the bomb with it,
 * and one shuffle is spent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class ShuffleBoostTest {
    @Test
    public void aShuffleWithAColourBombOnTheBoard() throws Exception {
        StartHost host = new StartHost();
        assertTrue("level not ready: " + SmallLevel.status(host), SmallLevel.play(host, 0, SmallLevel.bytes(40, 0, 999)));
        InventoryTracker.unlockItem("SHUFFLE_ID");
        InventoryTracker.grantItem(2, "SHUFFLE_ID");
        int shuffles = InventoryTracker.getItemCount("SHUFFLE_ID");
        GameScreen.instance.panelLayout.getBottomPanel().createItem("SHUFFLE_ID").reset();
        GameBoard board = GameBoard.getInstance();
        Gem bomb = board.getCell(4, 4).gem;
        bomb.setType(4);
        // After setType(4) the gem's colour is 7, the bomb colour named in the class comment.
        assertEquals(7, bomb.colorType);
        host.frames(40);

        // The seed is fixed before the tap, so the shuffle's random order is the same on every
        // run.
        MathUtils.random.setSeed(1);
        host.tapOn("ShuffleBoost");
        Vector2 cell = SmallLevel.centre(0, 0);
        host.tap(cell.x, cell.y);
        host.frames(60);
        assertTrue("board not ready: " + SmallLevel.status(host), SmallLevel.untilReady(host, 300));
        assertEquals(shuffles - 1, InventoryTracker.getItemCount("SHUFFLE_ID"));
        // The shuffle moved the bomb, so bomb.cell is its new cell, and that cell's gem must be
        // the bomb itself.
        assertSame(bomb, bomb.cell.gem);
    }
}
