package app.util2;

/**
 * The test takes no argument, so apply must read whatever state the implementation holds.
 */
public interface Condition<T> {
  /**
   * Determines the truth of the condition.
   *
   * @return the truth of the condition
   */
  boolean apply();
}
