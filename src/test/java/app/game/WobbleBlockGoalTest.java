/*
 * Plays the default small level with a wobble block in cell (3, 0) and a goal of one such block,
 * makes the single swap beside it and runs frames until the level is won. The goal word and the
 * byte after it are written into the level file before SmallLevel.play. LevelStats.itemCache then
 * holds the count of upper 16 still to collect, 1 before the swap and 0 after.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.progress.LevelStats;
import app.screen.SmallLevel;
import com.zentafen.three.game.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The small level with a wobble block (upper 16) beside the winning line and one such block as
 * its goal: the match collects it, its pop flies to the goal badge (app.actions.HitEffects) and
 * the level is won.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class WobbleBlockGoalTest {
    @Test
    public void matchBesideTheBlockCollectsItsGoal() throws Exception {
        byte[] level = SmallLevel.bytes();
        // Reuses the cell writer of RocketPlaneBoardTest, so the cell holds no gem and has colour
        // 0.
        RocketPlaneBoardTest.block(level, 3, 0, 16);
        // The goal: one upper 16 (colour bits 7: no colour goal).
        int goal = (16 << 8) | (7 << 18);
        // Writes the goal word into bytes 30 to 33, low byte first.
        for (int i = 0; i < 4; i++) {
            level[30 + i] = (byte) (goal >> (8 * i));
        }
        // The byte right after the goal word; once the level is loaded, the item cache holds 1 for
        // upper 16.
        level[34] = 1;
        StartHost host = new StartHost();
        assertTrue(SmallLevel.play(host, 0, level));
        assertEquals(1, LevelStats.itemCache.get(16));
        // Swaps the gems at (2, 0) and (2, 1), the move that makes the winning line next to the
        // block.
        SmallLevel.swap(host, 2, 0, 2, 1);
        // Up to 600 frames, stopping as soon as the win is recorded.
        for (int i = 0; i < 600 && !LevelStats.finished; i++) {
            host.frames(1);
        }
        assertEquals(0, LevelStats.itemCache.get(16));
        assertTrue(LevelStats.finished);
    }
}
