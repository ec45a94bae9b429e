/*
 * Static holder for a settable shared Lock and an anonymous default.
 */
package app.lock;

public final class LockHolder {
    public static Lock lock;
    public static Lock defaultLock = new Lock() {};
}
