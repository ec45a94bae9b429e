/*
 * Static string joins and builder starts, each taking its parts in the order they appear in the
 * result.
 */
package androidx.appcompat.view;

/**
 * String concatenation helpers.
 */
public final class a_2 {
    public static String d(int value, String text) {
        // The number comes first: d(3, "x") gives "3x".
        return value + text;
    }

    public static String j(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String l(StringBuilder builder, int value, String text) {
        // Mutates the caller's builder as well as returning its full text.
        return builder.append(value).append(text).toString();
    }

    public static StringBuilder o(char first) {
        // The char is appended as a character, not as its numeric code.
        return new StringBuilder().append(first);
    }
}
