/*
 * Stores a bit set as an array of FlagWords of 32 bits each. One constructor allocates clear words
 * for a given bit count; the other restores the words from saved int values.
 */
package app.game;

import app.bits.FlagWord;

/**
 * A bit set kept as 32-bit FlagWords; a fake contestant keeps its active five-minute day parts
 * (288 a day) in one.
 */
public final class Container {
    public int kind;
    public FlagWord[] data;

    /**
     * Room for at least size bits, all clear: one word for every started group of 32.
     */
    public Container(int size, int kind) {
        this.kind = kind;
        // 288 bits give 9 words, 33 give 2, and 0 give none.
        this.data = new FlagWord[(size + 31) / 32];
        for (int i = 0; i < data.length; i++) {
            data[i] = new FlagWord();
        }
    }

    /**
     * Rebuilds the words from their saved flags, in word order.
     */
    public Container(Integer[] values) {
        this.kind = 1;
        this.data = new FlagWord[values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = new FlagWord();
            // Unboxing a null element throws NullPointerException.
            data[i].flags = values[i];
        }
    }
}
