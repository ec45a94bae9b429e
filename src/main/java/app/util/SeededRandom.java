/*
 * A RandomXS128 with helpers for inclusive bounds.
 */
package app.util;

import com.badlogic.gdx.math.RandomXS128;

public final class SeededRandom extends RandomXS128 {
    /**
     * For example, (3, 5) calls nextInt(3), which gives 0 to 2, and adds 3 to give 3 to 5; max
     * must not be below min.
     */
    public final int nextIntRange(int min, int max) {
        return nextInt(max - min + 1) + min;
    }

    public final int nextIntInclusive(int toInclusive) {
        return nextInt(toInclusive + 1);
    }

    @Override
    public final long nextLong() {
        return super.nextLong();
    }
}
