/*
 * Keeps up to eight spare HashSets of gems. acquire returns a spare, or a new set when none is
 * left, and records it as in use. release accepts only a recorded set: it clears it, removes it
 * from the in-use list, and keeps it as a spare only while fewer than eight are stored.
 */
package game.board;

import gem.Gem;

import java.util.HashSet;
import java.util.LinkedList;

public final class SetPool {
    public static LinkedList<HashSet<Gem>> free;
    public static LinkedList<HashSet<Gem>> inUse;

    static {
        SetPool.free = new LinkedList<HashSet<Gem>>();
        SetPool.inUse = new LinkedList<HashSet<Gem>>();
        for (int a = 0; a < 8; ++a) {
            SetPool.free.add(new HashSet<Gem>());
        }
    }

    public static void release(final HashSet<Gem> set) {
        // Sets that were never acquired, or were already released, are ignored, and null is
        // ignored as well.
        if (set != null && SetPool.inUse.contains(set)) {
            set.clear();
            SetPool.inUse.remove(set);
            if (SetPool.free.size() < 8) {
                SetPool.free.add(set);
            }
        }
    }

    public static HashSet<Gem> acquire() {
        HashSet<Gem> set;
        if (SetPool.free.size() <= 0) {
            set = new HashSet<Gem>();
        } else {
            // Spares are taken from the head of the free list.
            set = SetPool.free.pop();
        }
        SetPool.inUse.add(set);
        return set;
    }
}
