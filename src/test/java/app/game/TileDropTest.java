/*
 * Checks that a tile with two scheduled drops stays locked (flag 1) until the later drop has run,
 * stepping the tile's actions by hand. Each pending drop holds an id in tile.timer, and the lock
 * is released only when no ids remain.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Action;

/** A tile's delayed drop ends in androidx.core.content.res.a_2 case 5, which frees its id and unlocks the tile. */
public class TileDropTest {
    /** Runs the tile's actions frame by frame, as Actor.act does (Tile.act needs a game screen). */
    private static void runFor(Tile tile, float seconds) {
        // Steps of 0.05 s: 0.25 s gives about five steps, past the drop at 0.1 s but short of the
        // one at 0.5 s.
        for (float t = 0; t < seconds; t += 0.05f) {
            // Loops over a copy of the actions so that finished ones can be removed mid-loop.
            for (Action action : tile.getActions().toArray(Action.class)) {
                if (action.act(0.05f)) {
                    tile.removeAction(action);
                }
            }
        }
    }

    @Test
    public void tileStaysLockedUntilItsLastDropHasRun() {
        // The tile is built without a screen, which is why runFor steps the actions itself.
        Tile tile = new Tile(null, 0, 0);
        tile.scheduleDrop(0.1f);
        tile.scheduleDrop(0.5f);
        assertTrue(tile.hasFlag(1));

        runFor(tile, 0.25f);
        // The first drop has freed its id, but the second still holds the lock.
        assertTrue(tile.hasFlag(1));
        assertEquals(1, tile.timer.usedIds.size);

        // Another 0.4 s brings the total to about 0.65 s, past the second drop.
        runFor(tile, 0.4f);
        assertFalse(tile.hasFlag(1));
        assertFalse(tile.timer.hasIds());
    }
}
