/*
 * Sets IdPool.nextId by hand to show that acquireId hands out nextId when it is free and skips 0
 * and ids in use, and that releaseId frees an id only once.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdPoolTest {
    @Test
    public void acquireSkipsZeroAndIdsInUseAndReleaseFreesThem() {
        IdPool pool = new IdPool();
        pool.nextId = -1;
        assertEquals(-1, pool.acquireId());
        assertEquals(1, pool.acquireId());
        pool.nextId = -1;
        // -1 and 1 are taken and 0 is skipped, so 2 comes next.
        assertEquals(2, pool.acquireId());
        assertTrue(pool.releaseId(1));
        assertFalse(pool.releaseId(1));
        pool.nextId = 1;
        assertEquals(1, pool.acquireId());
    }
}
