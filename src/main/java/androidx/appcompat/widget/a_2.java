/*
 * Starts a builder with two strings; the caller appends more and calls toString itself.
 */
package androidx.appcompat.widget;

/**
 * String concatenation helper: a builder that holds first and second.
 */
public final class a_2 {
    public static StringBuilder a(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }
}
