// Stand-in for AndroidX (androidx.concurrent.futures), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.concurrent.futures;

/** Only the resolver and completer types that the program names. */
public final class CallbackToFutureAdapter {

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static final class Completer<T> {
        public T value;
        public Throwable failure;
        public boolean cancelled;
        /**
         * Always returns true and only stores the value; in AndroidX only the first completion
         * call returns true.
         */
        public boolean set(T value) {
            this.value = value;
            return true;
        }
        public boolean setException(Throwable t) {
            this.failure = t;
            return true;
        }
        public boolean setCancelled() {
            this.cancelled = true;
            return true;
        }
    }
}
