// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.mediation.nativeAds.adPlacer;

import java.util.Collection;

public final class MaxAdPlacer {
    public static void c(MaxAdPlacer placer, int position, Collection items) {
    }
}
