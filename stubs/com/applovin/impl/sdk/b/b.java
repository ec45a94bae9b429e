// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.sdk.b;

import com.applovin.impl.sdk.ad.e;

public final class b {
    public static void e(b manager, e ad, Runnable callback) {
    }
}
