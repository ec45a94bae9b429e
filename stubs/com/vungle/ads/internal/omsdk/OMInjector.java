// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads.internal.omsdk;

public final class OMInjector {
    public static void a(OMInjector injector) {
    }
}
