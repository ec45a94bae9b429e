// Stand-in for Unity Ads (com.unity3d), which no registry serves as a jar.
// It has only the members that the program calls.
package com.unity3d.services.ads.operation.load;

import com.unity3d.ads.UnityAds;

public final class LoadOperationState {
    public static void b(LoadOperationState state, UnityAds.UnityAdsLoadError error, String message) {
    }
}
