/*
 * Plays SmallLevel as level 1 with a one-step tutorial file, then checks that the tutorial layer
 * decides which swap counts. It waits for the layer to show. A swap other than the one the
 * tutorial names must spend no move and leave the layer up. The named swap must spend one move and
 * close the layer. LevelStats.baseMoves is read as the moves left, starting at SmallLevel.MOVES.
 */
package app.screen;

import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.level2.LevelManager;
import app.progress.LevelStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A level with a tutorial (its .tutorial file read by LevelManager.loadLevelFile): after the intro
 * the tutorial layer shows step 1; a swap other than the shown one is not taken, the shown one is,
 * and the layer goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class LevelTutorialTest {
    /** Step 1: swap row 0 column 2 with row 1 column 2 ({row, column} pairs). */
    static final String TUTORIAL = "{\"1\": {\"expectedMove\": [[0, 2], [1, 2]],"
            + " \"visibleCells\": [[0, 0], [0, 1], [0, 2], [1, 2]],"
            + " \"tutorials\": [{\"text\": {\"\": \"Swap!\"}, \"position\": [240, 600], \"upperRegion\": \"tutorial_bottom_empty\"}]}}";

    @Test
    public void onlyTheShownSwapIsTaken() throws Exception {
        StartHost host = new StartHost();
        byte[] level = SmallLevel.bytes();
        // Byte 5 is the flags byte, so OR-ing in 1 adds the tutorial bit and keeps the 0x10 that
        // bytes() writes.
        level[5] |= 1;
        // Level 1, so the tutorial file's key "1" applies; play writes the file beside the level
        // file.
        assertTrue(SmallLevel.play(host, 1, level, TUTORIAL));
        assertTrue(LevelManager.instance.tutorialMoves.containsKey("1"));
        GameScreen screen = GameScreen.instance;
        for (int i = 0; i < 300 && !screen.tutorialLayer.isLayerVisible(); i++) {
            host.frames(1);
        }
        assertTrue("no tutorial: " + SmallLevel.status(host), screen.tutorialLayer.isLayerVisible());

        // Not the tutorial's expectedMove, so the move count must stay at MOVES.
        SmallLevel.swap(host, 4, 3, 4, 4);
        host.frames(60);
        assertEquals(SmallLevel.MOVES, LevelStats.baseMoves);
        assertTrue(screen.tutorialLayer.isLayerVisible());

        // Board x=2, y=0 and x=2, y=1 are the tutorial's row 0 column 2 and row 1 column 2.
        SmallLevel.swap(host, 2, 0, 2, 1);
        host.frames(60);
        assertEquals(SmallLevel.MOVES - 1, LevelStats.baseMoves);
        assertFalse(screen.tutorialLayer.isLayerVisible());
    }
}
