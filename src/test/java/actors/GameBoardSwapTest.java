/*
 * Starts the hand-made level, records the gem in every cell, and checks the starting colours
 * against SmallLevel.COLOURS. It then plays a swap that forms no line and watches frame by frame
 * for the gems to trade places and come back. Next it plays a swap that forms a line in row 0 and,
 * once the board settles, checks how each column fell and refilled.
 */
package actors;

import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.game.Tile;
import app.progress.LevelStats;
import app.screen.SmallLevel;
import gem.Gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The board of a small hand-made level (app.screen.SmallLevel) played through GameplayScreen's
 * GameBoard by drags: a swap that makes no line is undone and costs no move; a swap that lines up
 * three removes them, the gems above fall and each column refills from the top.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class GameBoardSwapTest {
    static Gem[][] gems(GameBoard board) {
        // The array is indexed [x][y], column first, matching getCell(x, y). It holds gem
        // references, so later moves on the board leave the snapshot unchanged.
        Gem[][] gems = new Gem[SmallLevel.COLS][SmallLevel.ROWS];
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                gems[x][y] = board.getCell(x, y).gem;
            }
        }
        return gems;
    }

    /** Whether every cell holds a gem that rests at its cell (no fall or swap under way). */
    static boolean settled(GameBoard board) {
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                Tile tile = board.getCell(x, y);
                // Positions are compared exactly, so a gem that is a fraction of a unit off its
                // tile still counts as moving.
                if (tile.gem == null || tile.gem.hasFlags(4) || tile.gem.getActions().size > 0
                        || tile.gem.getX() != tile.getX() || tile.gem.getY() != tile.getY()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void noLineIsUndoneAndALineOfThreeFallsAndRefills() throws Exception {
        StartHost host = new StartHost();
        boolean ready = SmallLevel.play(host);
        assertTrue("level not ready: " + SmallLevel.status(host), ready);
        GameBoard board = GameBoard.getInstance();
        Gem[][] before = gems(board);
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                assertEquals("colour at " + x + "," + y, SmallLevel.COLOURS[x][y], before[x][y].colorType);
            }
        }

        // (4,3) with (4,4) lines up nothing: both gems go back and no move is spent.
        SmallLevel.swap(host, 4, 3, 4, 4);
        // Sampled before and during the frames because the undo puts the gems back; checking only
        // at the end would never see the swap.
        boolean swapped = board.getCell(4, 3).gem == before[4][4];
        for (int i = 0; i < 60; i++) {
            host.frames(1);
            swapped |= board.getCell(4, 3).gem == before[4][4];
        }
        assertTrue("the gems were not swapped", swapped);
        assertSame(before[4][3], board.getCell(4, 3).gem);
        assertSame(before[4][4], board.getCell(4, 4).gem);
        assertTrue(settled(board));
        assertEquals(SmallLevel.MOVES, LevelStats.baseMoves);

        // (2,0) with (2,1) lines up three of colour 0 in row 0.
        SmallLevel.swap(host, 2, 0, 2, 1);
        // Steps until the board settles, capped at 300 frames so that a stuck board fails the
        // assertion below instead of hanging.
        for (int i = 0; i < 300 && !settled(board); i++) {
            host.frames(1);
        }
        assertTrue("board not settled", settled(board));
        assertEquals(SmallLevel.MOVES - 1, LevelStats.baseMoves);
        // In columns 0 to 2 each gem above row 0 fell one row (in column 2 the swapped-up gem
        // comes first); a new gem fills the top row.
        Gem[][] after = gems(board);
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < SmallLevel.ROWS - 1; y++) {
                // Column 2 differs only at y 0: the swap put before[2][0] at (2,1), so that gem
                // falls back to (2,0), while higher rows still take before[2][y+1].
                Gem fell = x == 2 && y == 0 ? before[2][0] : before[x][y + 1];
                assertSame("gem at " + x + "," + y, fell, after[x][y]);
            }
            Gem top = after[x][SmallLevel.ROWS - 1];
            assertNotNull("column " + x + " not refilled", top);
            // A refill can be any of the five colours 0 to 4, so only the range is checked.
            assertTrue(top.colorType >= 0 && top.colorType < 5);
        }
        // Columns 3 and 4 stay as they were.
        for (int x = 3; x < SmallLevel.COLS; x++) {
            // The loop stops below the top row, so the top row of columns 3 and 4 is not compared.
            for (int y = 0; y < SmallLevel.ROWS - 1; y++) {
                assertSame(before[x][y], after[x][y]);
            }
        }
    }
}
