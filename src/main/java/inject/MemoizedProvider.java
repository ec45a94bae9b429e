package inject;

import dagger.Lazy;

import javax.inject.Provider;

/**
 * Calls the wrapped provider at most once and returns that same object on every later call.
 */
public final class MemoizedProvider<T> implements Provider<T>, Lazy<T> {

  /**
   * This is a private sentinel object, so a null returned by the delegate still counts as
   * initialized and is cached.
   */
  public static final Object UNINITIALIZED = new Object();

  /** Tracks the state of the scoped instance to avoid constructing more than once. */
  public volatile Object force = UNINITIALIZED;

  /**
   * Constructs memoized provider. Provider will be initialized in double-check manner to make sure
   * it is initialized only once.
   *
   * @param provider delegate provider to get reference from
   */
  public MemoizedProvider(Provider<T> provider) {
    this.provider = provider;
  }

  /**
   * Returns scoped provider for the given provider. When the instance <b>is</b> already an
   * instance of {@link MemoizedProvider}, the given instance will be returned. When the instance
   * <b>is not</b> an instance of {@link MemoizedProvider}, a new instance will be created which
   * will only delegate once.
   */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> memoize(P provider) {
    if (provider == null) {
      throw new NullPointerException();
    }
    // An already memoized provider is returned as is, so wrapping twice never adds a second cache
    // layer.
    return (provider instanceof MemoizedProvider)
        ? provider
        : new MemoizedProvider<T>((Provider<T>) provider);
  }

  // memoized delegate provider; set to null once the instance is stored
  public volatile Provider<T> provider;

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // This is double-checked locking. The first read is unsynchronized, and the field being
    // volatile lets other threads see the stored object fully built.
    if (force == UNINITIALIZED) {
      synchronized (this) {
        if (force == UNINITIALIZED) {
          // The lock is reentrant, so the delegate may call back into get() on this thread and
          // store a value before this call returns.
          Object force2 = provider.get();
          // detect recursive initialization
          assertSameResult(force, force2);
          force = force2;
          // release the delegate, it is no longer needed
          provider = null;
        }
      }
    }
    return (T) force;
  }

  /**
   * Throws if a recursive call already stored an instance that differs from the new one.
   *
   * @param force1 The instance injected on the inner injection.
   * @param force2 The instance that is about to replace the current.
   */
  public static void assertSameResult(Object force1, Object force2) {
    // The check passes while nothing is stored yet. Once a value is stored, only the identical
    // reference is accepted.
    if (force1 == UNINITIALIZED ? false : true) {
      if (!(force1 == force2)) {
        throw new IllegalStateException(
            "Scoped provider was invoked recursively returning "
                + "different results: "
                + force1
                + " & "
                + force2
                + ". This is likely "
                + "due to a circular dependency.");
      }
    }
  }
}
