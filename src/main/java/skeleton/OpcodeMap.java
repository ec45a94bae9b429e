/*
 * Converts between one-based values and zero-based positions: values(n) yields 1 to n, and the
 * three inverse methods each subtract one, so value 3 maps to 2.
 */
package skeleton;

/**
 * Tables of small enumerations stored as ints: a value is its constant's ordinal plus one, and
 * values(n) lists the n constants of an enumeration in order.
 */
public final class OpcodeMap {
    public static int[] values(int count) {
        // A negative count makes this allocation throw.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] valuesOf(int count) {
        return values(count);
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }

    public static int opcodeOf(int value) {
        return value - 1;
    }

    public static int indexOf(int value) {
        return value - 1;
    }
}
