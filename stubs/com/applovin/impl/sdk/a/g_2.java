// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.sdk.a;

public final class g_2 {
    public static void w(g_2 manager, boolean enabled) {
    }
}
