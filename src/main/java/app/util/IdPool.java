/*
 * Hands out distinct nonzero int ids, counting up from a random start and skipping 0 and any id
 * still held in usedIds. releaseId frees one id and clear frees them all.
 */
package app.util;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;

public final class IdPool {
    public final IntArray usedIds = new IntArray(false, 8);
    public int nextId = MathUtils.random.nextInt();

    public final boolean releaseId(int id) {
        return usedIds.removeValue(id);
    }

    public final void clear() {
        this.usedIds.clear();
    }

    public final boolean hasIds() {
        return usedIds.size > 0;
    }

    public final int acquireId() {
        do {
            int testId = this.nextId++;
            // For example, if nextId is -1, the first call returns -1 and the next call skips 0
            // and returns 1. nextId wraps from Integer.MAX_VALUE to Integer.MIN_VALUE.
            if (!(testId != 0 && !usedIds.contains(testId))) {
                continue;
            }
            this.usedIds.add(testId);
            return testId;
        } while (true);
    }
}
