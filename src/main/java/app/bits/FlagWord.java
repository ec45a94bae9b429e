/*
 * Keeps 32 flags in one int, bit n read or set through 1 << n; the 0 to 31 checks matter because
 * Java wraps shift counts, so 1 << 33 would hit bit 1.
 */
package app.bits;

/**
 * One 32-bit word of a Container's bit set.
 */
public final class FlagWord {
    public int flags;

    /**
     * Bits 0 to 31; any other index is never set.
     */
    public final boolean hasFlag(int bit) {
        return bit >= 0 && bit < 32 && (flags & (1 << bit)) != 0;
    }

    /**
     * Indices outside 0 to 31 are ignored.
     */
    public final void setFlag(int bit) {
        if (bit >= 0 && bit < 32) {
            flags |= 1 << bit;
        }
    }
}
