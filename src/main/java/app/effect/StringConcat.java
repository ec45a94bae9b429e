/*
 * Joins strings: concat returns both arguments joined with +, while newBuilder and concatThree
 * return a StringBuilder already holding the given text.
 */
package app.effect;

public final class StringConcat {
  public static String concat(String left, String right) {
    return left + right;
  }

  public static StringBuilder newBuilder(String text) {
    return new StringBuilder().append(text);
  }

  public static StringBuilder concatThree(String first, String second, String third) {
    return new StringBuilder().append(first).append(second).append(third);
  }
}
