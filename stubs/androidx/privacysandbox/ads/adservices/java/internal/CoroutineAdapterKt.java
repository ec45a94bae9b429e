// Stand-in for AndroidX (androidx.privacysandbox.ads.adservices.java.internal), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.async.AsyncValue;

public final class CoroutineAdapterKt {
    public static Object a(AsyncValue value, Object tag, CallbackToFutureAdapter.Completer completer) {
        return tag;
    }
}
