// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads.internal.platform;

import androidx.core.util.Consumer;

public final class AndroidPlatform {
    public static void a(AndroidPlatform platform, Consumer consumer) {
    }
}
