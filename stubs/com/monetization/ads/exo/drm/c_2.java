// Stand-in for Yandex Mobile Ads (com.monetization.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.monetization.ads.exo.drm;

import android.os.Looper;
import com.yandex.mobile.ads.impl.nz;
import java.util.HashSet;
import java.util.Set;

public class c_2 {
    public int p;
    public Looper t;
    public final Set<Object> n = new HashSet<>();
    public e e(Looper looper, Object eventDispatcher, nz format, boolean shouldReleasePreacquiredSessionsBeforeRetrying) {
        return null;
    }

    public static class c_3 {
        public c_2 this$0;
        public Object b;
        public e c;
        public boolean d;
    }
}
