/*
 * Places a balloon and a balloon goal in the small level file using BalloonExitTest.put, makes one
 * swap, and waits up to 400 frames for the balloon to appear one row higher. balloonAt reads the
 * live board.
 */
package app.game;

import static org.junit.Assert.assertTrue;

import actors.GameBoard;
import app.screen.SmallLevel;
import com.zentafen.three.game.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The small level with a balloon (gem 39) in column 4, row 2, and a balloon goal: the move (the
 * winning swap's line, in columns 0 to 2) lets the balloon rise one row, past the gem above it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class BalloonRiseTest {
    @Test
    public void aMoveLiftsTheBalloonOneRow() throws Exception {
        byte[] level = SmallLevel.bytes();
        // Index 4 × ROWS + 2 is column 4, row 2; the balloon's colour is 3.
        BalloonExitTest.put(level, 38 + 4 * (4 * SmallLevel.ROWS + 2), (39 << 21) | (3 << 18));
        BalloonExitTest.put(level, 30, (39 << 21) | (7 << 18));
        // Colour 1 at (0,4), (1,4) and (2,3): a move is left after the first, so no shuffle.
        BalloonExitTest.put(level, 38 + 4 * 4, 1 << 18);
        BalloonExitTest.put(level, 38 + 4 * (SmallLevel.ROWS + 4), 1 << 18);
        BalloonExitTest.put(level, 38 + 4 * (2 * SmallLevel.ROWS + 3), 1 << 18);
        StartHost host = new StartHost();
        // Played as level 0, unlike the one-move level 10 in BalloonExitTest.
        assertTrue(SmallLevel.play(host, 0, level));
        SmallLevel.swap(host, 2, 0, 2, 1);
        // The rise waits for the board to settle after the move.
        for (int i = 0; i < 400 && !balloonAt(4, 3); i++) {
            host.frames(1);
        }
        assertTrue("no balloon at (4,3)", balloonAt(4, 3));
    }

    /**
     * True only when the cell holds a gem of type 39; an empty cell gives false.
     */
    static boolean balloonAt(int x, int y) {
        Tile tile = GameBoard.getInstance().getCell(x, y);
        return tile.gem != null && tile.gem.type == 39;
    }
}
