/*
 * Checks that a swap lining up four gems leaves a line gem (type 3) and one lining up five leaves
 * a colour bomb (type 4), both as the very gem the player dragged. dealAndSwap repaints the ready
 * board, swaps and waits for it to settle, then hands back the dragged gem. The test calls it
 * twice on one host, so the second deal starts from the board the first left, with one move
 * already spent.
 */
package actors;

import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.progress.LevelStats;
import app.screen.GameScreen;
import app.screen.SmallLevel;
import gem.Gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A swap that lines up four or five makes a bonus gem where the player's gem lands (BoardScanner
 * picks the swap's first piece): four in a row a line gem (type 3), five a colour bomb (type 4).
 * SmallLevel's board is dealt again with colours (x + 2y) % 4 + 1, then row 0 is set up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class MatchBonusTest {
    /**
     * Deals plain gems of the base colours, row 0 as given, drags (2,1) onto (2,0) and waits for
     * the board to settle; returns the dragged gem.
     */
    static Gem dealAndSwap(StartHost host, int... row0) {
        // untilReady frames the host up to 600 times until the level accepts input; every cell is
        // then read as holding a gem.
        assertTrue("level not ready: " + SmallLevel.status(host), SmallLevel.untilReady(host, 600));
        GameBoard board = GameBoard.getInstance();
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                Gem gem = board.getCell(x, y).gem;
                gem.setType(0);
                // Off row 0 the colours never line up three: along a row neighbours differ by 1
                // mod 4, and down a column (x + 2y) steps by 2, so colours alternate. Column 2 of
                // row 1 gets (2 + 2) % 4 + 1 = 1, so dragging it onto row 0 given as 1,1,3,1,2
                // makes 1,1,1,1,2: four in a row.
                gem.setColorType(y == 0 ? row0[x] : (x + 2 * y) % 4 + 1);
            }
        }
        host.frames(5);
        Gem dragged = board.getCell(2, 1).gem;
        // Seeding the shared generator makes the refills after the clear the same on every run.
        MathUtils.random.setSeed(1);
        SmallLevel.swap(host, 2, 1, 2, 0);
        // At most 300 frames; the assertion after reports a board still moving.
        for (int i = 0; i < 300 && !GameBoardSwapTest.settled(board); i++) {
            host.frames(1);
        }
        assertTrue("board not settled: " + SmallLevel.status(host), GameBoardSwapTest.settled(board));
        return dragged;
    }

    @Test
    public void fourInARowMakesALineGemFiveAColourBomb() throws Exception {
        StartHost host = new StartHost();
        SmallLevel.play(host);
        Gem dragged = dealAndSwap(host, 1, 1, 3, 1, 2);
        Gem gem = GameBoard.getInstance().getCell(2, 0).gem;
        assertSame(dragged, gem);
        assertEquals(3, gem.type);
        assertEquals(SmallLevel.MOVES - 1, LevelStats.baseMoves);
        // The line's burst (MatchGroup.drawBurst) has played and left the top effect layer; the
        // clear step (Physics.release) burst a match explosion at each of the four gems.
        assertEquals(0, GameScreen.instance.topFx.effects.size);
        assertEquals(4, GameScreen.instance.layers[1].getChildren().size);

        // With row 0 as 1,1,3,1,1 the dragged colour-1 gem now makes 1,1,1,1,1: five in a row.
        dragged = dealAndSwap(host, 1, 1, 3, 1, 1);
        gem = GameBoard.getInstance().getCell(2, 0).gem;
        assertSame(dragged, gem);
        assertEquals(4, gem.type);
        assertEquals(SmallLevel.MOVES - 2, LevelStats.baseMoves);
    }
}
