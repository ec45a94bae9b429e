/*
 * Static one-line expressions shared by callers: a float sum of products and two string joins.
 */
package androidx.appcompat.graphics.drawable;

/**
 * Small arithmetic and string helpers.
 */
public final class c_2 {
    /** x * y + z + w. */
    public static float a(float x, float y, float z, float w) {
        // Addition follows the product: a(2, 3, 1, 1) = 2*3 + 1 + 1 = 8.
        return x * y + z + w;
    }

    public static String i(String text, Object value) {
        return text + value;
    }

    public static String l(StringBuilder builder, Object value, char last) {
        // Appends to the caller's builder, which keeps the appended text, and returns the
        // builder's full text.
        return builder.append(value).append(last).toString();
    }
}
