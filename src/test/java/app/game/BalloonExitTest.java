/*
 * Builds a small level file by writing 32-bit values into its bytes, plays it with one move and
 * waits for the win. The frame loop stops at the win, when a WoodenPopup is first, or after 900
 * frames, and the check after it prints the level's status when the level is not finished. put is
 * also used by BalloonRiseTest.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.popup.WoodenPopup;
import app.progress.LevelStats;
import app.screen.SmallLevel;
import com.zentafen.three.game.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import popups.PopupManager;

/**
 * The small level with two balloons (gem 39) stacked in column 0 and a goal of two balloons: the
 * winning line clears the bottom row under them, they fall one after the other onto the bottom
 * row, their exit, and each is collected there. The swap is the level's one move (as level 10):
 * the balloons are counted before the level ends, which wins it, with no out-of-moves offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class BalloonExitTest {
    /**
     * Stores value in little-endian order: byte i takes bits 8i to 8i+7, so 2 becomes 02 00 00 00.
     * Writing the value 0 clears all four bytes.
     */
    static void put(byte[] level, int at, int value) {
        for (int i = 0; i < 4; i++) {
            level[at + i] = (byte) (value >> (8 * i));
        }
    }

    @Test
    public void balloonsFallToTheirExitAndAreCollected() throws Exception {
        // Cell values start at offset 38, four bytes per cell, at index x × ROWS + y, so 38 + 4
        // and 38 + 8 are column 0, rows 1 and 2.
        byte[] level = SmallLevel.bytes(1, 0, 3);
        // The gem type goes from bit 21 up and the colour from bit 18, here type 39 with colour 2,
        // and colour 4 in the next cell.
        put(level, 38 + 4 * 1, (39 << 21) | (2 << 18));
        put(level, 38 + 4 * 2, (39 << 21) | (4 << 18));
        // The goal: two balloons (colour bits 7: by type).
        put(level, 30, (39 << 21) | (7 << 18));
        // Offset 34 holds the goal count, two.
        put(level, 34, 2);
        StartHost host = new StartHost();
        // play returns false when the level does not start, which fails the test here.
        assertTrue(SmallLevel.play(host, 10, level));
        SmallLevel.swap(host, 2, 0, 2, 1);
        // The loop ends early on a win or when a WoodenPopup is first, so a level that stops
        // without winning does not use up all 900 frames.
        for (int i = 0; i < 900 && !LevelStats.finished && !(PopupManager.getInstance().getFirstPopup() instanceof WoodenPopup); i++) {
            host.frames(1);
        }
        assertTrue(SmallLevel.status(host), LevelStats.finished);
        // The goal's entry for type 39 must be down to 0 once both balloons are counted.
        assertEquals(0, LevelStats.timeCache.get(39));
    }
}
