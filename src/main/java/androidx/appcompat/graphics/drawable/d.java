/*
 * Static helpers for board positioning, linear interpolation and string joins. b depends on
 * LevelManager's current cell scale, so its result changes whenever that scale does.
 */
package androidx.appcompat.graphics.drawable;

import app.level2.LevelManager;

/**
 * Small arithmetic and string helpers.
 */
public final class d {
    /** The centre of a board cell whose lower-left coordinate is v: v plus the cell size / divisor. */
    public static float b(float divisor, float v) {
        // With a cell size of 80 and a divisor of 2, this gives v + 40.
        return LevelManager.getCellScale() / divisor + v;
    }

    /** (x - y) * z + w; with w = y this is the lerp from y to x by z. */
    public static float c(float x, float y, float z, float w) {
        // c(10, 2, 0.5, 2) = 8*0.5 + 2 = 6, halfway from 2 to 10.
        return (x - y) * z + w;
    }

    public static String m(String text, int value) {
        return text + value;
    }

    public static String n(String first, int second, String third, int fourth, String fifth) {
        // n("a", 1, "b", 2, "c") gives "a1b2c".
        return first + second + third + fourth + fifth;
    }
}
