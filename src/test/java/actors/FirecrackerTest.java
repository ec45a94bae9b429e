/*
 * Starts the small level on a headless host, turns the corner gem into type 9, then plays the
 * known line-making swap and steps frames while watching two neighbouring gems. On each frame it
 * records whether the gem above and the diagonal gem are releasing or already off the board,
 * because the blast can finish at any point within the 60 watched frames. Finally it checks that
 * one move was spent and that both neighbours were hit.
 */
package actors;

import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.progress.LevelStats;
import app.screen.SmallLevel;
import gem.Gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A firecracker (type 9) on a level without doubleBomb has no pulse; matched in a line it blasts
 * the cells around it (Assets.handleTypeNine through NeighborScanAction).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class FirecrackerTest {
    @Test
    public void aFirecrackerInALineBlastsItsNeighbours() throws Exception {
        StartHost host = new StartHost();
        boolean ready = SmallLevel.play(host);
        assertTrue("level not ready: " + SmallLevel.status(host), ready);
        GameBoard board = GameBoard.getInstance();
        assertFalse(board.doubleBomb);
        Gem firecracker = board.getCell(0, 0).gem;
        // The type is changed in place before the swap, so the line forms with the firecracker in
        // it.
        firecracker.setType(9);
        Gem above = board.getCell(0, 1).gem;
        Gem diagonal = board.getCell(1, 1).gem;

        // SmallLevel's line-making swap: row 0 lines up the firecracker and two colour-0 gems.
        // The gems above the line are not in it; only the blast takes them off the board.
        SmallLevel.swap(host, 2, 0, 2, 1);
        boolean aboveHit = false;
        boolean diagonalHit = false;
        for (int i = 0; i < 60; i++) {
            aboveHit |= above.isReleasing() || above.cell == null;
            diagonalHit |= diagonal.isReleasing() || diagonal.cell == null;
            host.frames(1);
        }
        assertEquals(SmallLevel.MOVES - 1, LevelStats.baseMoves);
        assertTrue(aboveHit);
        assertTrue(diagonalHit);
        // The extra frames let the board finish settling before the test ends.
        host.frames(120);
    }
}
