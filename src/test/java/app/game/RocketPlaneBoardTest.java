/*
 * Builds a small level file with a rocket in cell (3, 0), a plane in (3, 3) and two more blocks in
 * (3, 1) and (4, 3), then plays it through StartHost by repeatedly making a swap that lines up
 * three plain gems. block writes cell words into the byte array before SmallLevel.play loads it.
 * swapToMatch reads the live GameBoard into a padded colour grid and uses line to test each
 * candidate swap on that copy. The final checks need every block cell empty and unlocked, the
 * level won and the screen in state 10.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import actors.GameBoard;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.screen.SmallLevel;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A level with a rocket and a plane of colour 0 (the small level with those blocks in four cells,
 * two colours of gems, the plane as its goal): each builds its own skeleton (rocket_a, plane_a);
 * matched colour-0 gems fill the rocket, which launches, then the plane, which flies off, and both
 * free their cells, so the level is won.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class RocketPlaneBoardTest {
    /** Puts a block part (upper type, no gem, colour 0) into cell (x, y) of the small level's file. */
    static void block(byte[] level, int x, int y, int upper) {
        // Cell words start at byte 38, four bytes each, column by column: cell (x, y) is word x *
        // ROWS + y, so cell (0, 1) sits at byte 42.
        int at = 38 + 4 * (x * SmallLevel.ROWS + y);
        // Puts 30 in the field from bit 21 up and the upper type in bits 8 to 15; the colour bits
        // 18 to 20 and the low under byte stay 0.
        int value = (30 << 21) | (upper << 8);
        // Writes the word low byte first, the order the cell and int readers in AssetsCellWordTest
        // use.
        for (int i = 0; i < 4; i++) {
            level[at + i] = (byte) (value >> (8 * i));
        }
    }

    /** Three of a colour in a line among the board's colours (-1: no plain gem, also past its edge). */
    static boolean line(int[][] c) {
        // Starts only at real board cells; the grid is two wider and two taller, so the reads at x
        // + 2 and y + 2 stay in bounds and land on -1 past the edge.
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                // Looking only right and up from each cell is enough, since every run of three has
                // a leftmost or lowest cell; a -1 cell never starts a run, and a padding -1 never
                // equals a colour.
                if (c[x][y] >= 0 && (c[x][y] == c[x + 1][y] && c[x][y] == c[x + 2][y]
                        || c[x][y] == c[x][y + 1] && c[x][y] == c[x][y + 2])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags the first plain gem whose swap with its right or upper neighbour lines up three of a colour. */
    static void swapToMatch(StartHost host) {
        // Two extra columns and rows of padding let line look two cells ahead without bounds
        // checks.
        int[][] c = new int[SmallLevel.COLS + 2][SmallLevel.ROWS + 2];
        for (int x = 0; x < c.length; x++) {
            for (int y = 0; y < c[x].length; y++) {
                Tile tile = x < SmallLevel.COLS && y < SmallLevel.ROWS ? GameBoard.getInstance().getCell(x, y) : null;
                // Marks -1 for anything that cannot be swapped as a plain gem: cells past the
                // board, cells without a gem, cells under an upper block and gems of a nonzero
                // type.
                c[x][y] = tile == null || tile.gem == null || tile.upperType != 0 || tile.gem.type != 0 ? -1 : tile.gem.colorType;
            }
        }
        for (int x = 0; x < SmallLevel.COLS; x++) {
            for (int y = 0; y < SmallLevel.ROWS; y++) {
                for (int d = 0; d < 2; d++) {
                    // d = 0 pairs the cell with its upper neighbour (x, y + 1) and d = 1 with its
                    // right neighbour (x + 1, y); the padding keeps both indices in range at the
                    // top and right edges.
                    int x2 = x + d, y2 = y + 1 - d, a = c[x][y], b = c[x2][y2];
                    c[x][y] = b;
                    c[x2][y2] = a;
                    // Only a swap of two plain gems counts; the first one that makes a line is
                    // played on the real board, and the search stops.
                    if (a >= 0 && b >= 0 && line(c)) {
                        SmallLevel.swap(host, x, y, x2, y2);
                        return;
                    }
                    // Undoes the trial swap so later candidates are tested against the board as it
                    // is; if no candidate works, no move is made.
                    c[x][y] = a;
                    c[x2][y2] = b;
                }
            }
        }
    }

    @Test
    public void rocketAndPlaneFillLeaveAndFreeTheirCells() throws Exception {
        byte[] level = SmallLevel.bytes(15, 0, 1);
        level[14] = 2;                  // two colours, so colour-0 gems come often
        // The goal: the plane (upper 33; colour bits 7: no colour goal).
        int goal = (33 << 8) | (7 << 18);
        // Writes the goal word into bytes 30 to 33, low byte first.
        for (int i = 0; i < 4; i++) {
            level[30 + i] = (byte) (goal >> (8 * i));
        }
        // The rocket goes in (3, 0), whose handler is cast to RocketTile below; the plane, upper
        // 33, goes in (3, 3).
        block(level, 3, 0, 31);
        block(level, 3, 1, 32);
        block(level, 3, 3, 33);
        block(level, 4, 3, 34);
        StartHost host = new StartHost();
        assertTrue("level not ready: " + SmallLevel.status(host), SmallLevel.play(host, 0, level));
        // Seeding after the level has loaded makes every refill from here on the same from run to
        // run.
        MathUtils.random.setSeed(1);
        RocketTile rocket = (RocketTile) GameBoard.getInstance().getCell(3, 0).handler;
        assertEquals(0, rocket.bar.fillCount);
        // At most 15 moves; the loop stops once the level is finished or the board fails to settle
        // within 900 frames, and each move gets 60 frames to play out.
        for (int move = 0; move < 15 && !LevelStats.finished && SmallLevel.untilReady(host, 900); move++) {
            swapToMatch(host);
            host.frames(60);
        }
        // Waits up to 600 more frames for screen state 10, the state asserted at the end.
        for (int i = 0; i < 600 && GameScreen.instance.state != 10; i++) {
            host.frames(1);
        }
        for (int[] cell : new int[][] {{3, 0}, {3, 1}, {3, 3}, {4, 3}}) {
            Tile tile = GameBoard.getInstance().getCell(cell[0], cell[1]);
            assertEquals(0, tile.upperType);
            // Flag 1 is the lock a tile holds while a drop is pending, as TileDropTest shows, so
            // it must be off once the blocks have left.
            assertFalse(tile.hasFlag(1));
        }
        assertTrue("not won: " + SmallLevel.status(host), LevelStats.finished);
        assertEquals(10, GameScreen.instance.state);
    }
}
