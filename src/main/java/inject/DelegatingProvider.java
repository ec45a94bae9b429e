/*
 * Forwards get() to a delegate assigned after construction; calling it before the delegate is set
 * throws IllegalStateException.
 */
package inject;

import javax.inject.Provider;

public final class DelegatingProvider<T> implements javax.inject.Provider {
  public Provider<T> delegate;

  @Override
  public final T get() {
    Provider<T> localDelegate = this.delegate;
    if (localDelegate == null) {
      throw new IllegalStateException();
    } else {
      return localDelegate.get();
    }
  }
}
