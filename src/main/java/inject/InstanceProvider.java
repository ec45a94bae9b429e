package inject;

import dagger.Lazy;

import javax.inject.Provider;

/**A {@link Provider} implementation that simply returns a given instance; it also serves as a {@link Lazy}.*/
@SuppressWarnings({"rawtypes", "unchecked"})
public final class InstanceProvider<T> implements Provider, Lazy<T> {

  /**Returns a simple factory that simply wraps and returns the given {@code instance}.*/
  public static InstanceProvider of(Object instance) {
    // Only this factory rejects null. The constructor stores whatever it is given.
    if (!(instance != null)) {
      throw new NullPointerException("instance cannot be null");
    }
    return new InstanceProvider(instance);
  }

  // get() returns this same reference every time and never creates a copy.
  public final T instance;

  public InstanceProvider(T instance) {
    this.instance = instance;
  }

  @Override
  public T get() { return instance; }
}
