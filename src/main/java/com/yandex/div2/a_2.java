/*
 * Two stateless helpers. c(3, prefix) gives the prefix's text followed by "3", and a null prefix
 * gives "null3" through String.valueOf.
 */
package com.yandex.div2;

/**
 * Outlined helpers: a string with an index appended, and the table of the 16 cell flag types of
 * the level files (values are ordinal + 1, read through OpcodeMap.ordinalOf).
 */
public final class a_2 {
    public static String c(int index, Object prefix) {
        return String.valueOf(prefix) + index;
    }

    public static int[] _values() {
        return skeleton.OpcodeMap.values(16);
    }
}
