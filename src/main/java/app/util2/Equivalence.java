/*
 * Defines pluggable equality with matching hash functions. equivalent handles identical references
 * and nulls itself, so subclasses only compare two distinct non-null values. EqualsEquivalence
 * defers to equals and hashCode, while Identity treats objects as equal only when they are the
 * same reference.
 */
package app.util2;

import java.io.Serializable;

public abstract class Equivalence<T> {

  public final boolean equivalent(T a, T b) {
    if (a == b) {
      return true;
    }
    // Two nulls count as equivalent through the check above, and a null never matches a non-null
    // value.
    if (a == null || b == null) {
      return false;
    }
    return doEquivalent(a, b);
  }

  public abstract boolean doEquivalent(T a, T b);

  public abstract int doHash(T t);

  public static final class EqualsEquivalence extends Equivalence<Object> implements Serializable {

    public static final Equivalence.EqualsEquivalence INSTANCE = new EqualsEquivalence();

    @Override
    public final boolean doEquivalent(Object a, Object b) {
      return a.equals(b);
    }

    @Override
    public final int doHash(Object o) {
      return o.hashCode();
    }
  }

  public static final class Identity extends Equivalence<Object> implements Serializable {

    public static final Equivalence.Identity INSTANCE = new Identity();

    @Override
    public final boolean doEquivalent(Object a, Object b) {
      // Returning false is enough because equivalent has already returned true for the same
      // reference.
      return false;
    }

    @Override
    public final int doHash(Object o) {
      return System.identityHashCode(o);
    }
  }
}
