// Stand-in for Unity Ads (com.unity3d), which no registry serves as a jar.
// It has only the members that the program calls.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsTokenListener;

public final class UnityAdsImplementation {
    public static void a(IUnityAdsTokenListener listener) {
    }
}
