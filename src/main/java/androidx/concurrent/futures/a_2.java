/*
 * Appends value and last to the caller's builder and returns the whole text, leaving the builder
 * holding it too.
 */
package androidx.concurrent.futures;

/**
 * String concatenation helper.
 */
public final class a_2 {
    public static String c(StringBuilder builder, Object value, String last) {
        return builder.append(value).append(last).toString();
    }
}
