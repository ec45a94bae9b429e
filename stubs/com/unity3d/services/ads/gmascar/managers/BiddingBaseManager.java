// Stand-in for Unity Ads (com.unity3d), which no registry serves as a jar.
// It has only the members that the program calls.
package com.unity3d.services.ads.gmascar.managers;

import com.unity3d.services.ads.gmascar.models.BiddingSignals;

public final class BiddingBaseManager {
    public static void a(BiddingBaseManager manager) {
    }
    public static void b(BiddingBaseManager manager, String token) {
    }
    public static void c(BiddingBaseManager manager, BiddingSignals signals) {
    }
}
