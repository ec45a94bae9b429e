/*
 * A one-argument function that casts its input to t01 and returns its key and value joined by "=",
 * shared through a single static instance.
 */
package ads;

import com.yandex.mobile.ads.impl.t01;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EntryFormatter
extends Lambda
implements Function1 {
    public static final EntryFormatter INSTANCE;
    static {
        INSTANCE = new EntryFormatter();
    }

    public EntryFormatter() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        // Input that is not a t01 throws ClassCastException; key "a" with value "1" gives "a=1".
        object = ((t01)object).getKey() + "=" + ((t01)object).getValue();
        return object;
    }
}
