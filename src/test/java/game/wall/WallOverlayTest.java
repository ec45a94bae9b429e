/*
 * Sets one vertical and one horizontal wall on a new WallOverlay and checks that canSwap fails
 * across each wall in both directions but passes for neighbouring pairs.
 */
package game.wall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WallOverlayTest {

    @Test
    public void wallsStopSwapsAcrossThemOnly() {
        WallOverlay walls = new WallOverlay();
        // verticalWalls[2][3] blocks (2,3)-(3,3) but not (1,3)-(2,3); horizontalWalls[4][5] blocks
        // (4,5)-(4,6) but not (4,4)-(4,5).
        walls.verticalWalls[2][3] = true;
        walls.horizontalWalls[4][5] = true;

        assertFalse(walls.canSwap(2, 3, 3, 3));
        assertFalse(walls.canSwap(3, 3, 2, 3));
        assertTrue(walls.canSwap(1, 3, 2, 3));
        assertTrue(walls.canSwap(2, 3, 2, 4));

        assertFalse(walls.canSwap(4, 5, 4, 6));
        assertFalse(walls.canSwap(4, 6, 4, 5));
        assertTrue(walls.canSwap(4, 4, 4, 5));
    }
}
