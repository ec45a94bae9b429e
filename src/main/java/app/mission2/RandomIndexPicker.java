/*
 * Keeps a list of values and a current index into it. getCurrent swaps an out-of-range index for a
 * random valid one, and reroll draws random indexes until the value differs from the one given.
 */
package app.mission2;

import com.badlogic.gdx.math.MathUtils;

public final class RandomIndexPicker {

    public int index;

    public final int kind;
    public final int level;
    public final int[] values;

    public RandomIndexPicker(int kind, int level, int[] values) {
        this.kind = kind;
        this.level = level;
        this.values = values;
    }

    public int getCurrent() {
        // An index of -1, or 5 when there are three values, is replaced by a random index from 0
        // to length minus 1.
        if (index < 0 || index > values.length - 1) {
            index = MathUtils.random(values.length - 1);
        }

        return values[index];
    }

    /**
     * Returns true only for the values 6, 9 and 11, and it may randomize the index first through
     * getCurrent.
     */
    public boolean isSpecial() {
        int val = getCurrent();

        return val == 6 ||
                val == 9 ||
                val == 11;
    }

    // Picks random entries until one differs from the given value.
    public void reroll(int currentOP) {
        index = MathUtils.random(values.length - 1);

        // At least one entry must differ from currentOP, or the loop keeps drawing.
        while (currentOP == getCurrent()) {
            index = MathUtils.random(values.length - 1);
        }
    }
}
