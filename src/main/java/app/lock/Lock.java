package app.lock;

/**
 * The install-referrer lock that LockHolder keeps; it declares nothing.
 */
public interface Lock {
}
