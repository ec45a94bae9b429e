// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads;

import com.vungle.ads.internal.executor.VungleThreadPoolExecutor;

public final class AnalyticsClient {
    public static void a() {
    }
    public static void c(VungleThreadPoolExecutor executor) {
    }
}
