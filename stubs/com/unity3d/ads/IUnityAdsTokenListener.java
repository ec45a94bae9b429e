// Stand-in for Unity Ads (com.unity3d), which no registry serves as a jar.
// It has only the members that the program calls.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
    void onUnityAdsTokenReady(String token);
}
