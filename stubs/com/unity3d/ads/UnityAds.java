// Stand-in for Unity Ads (com.unity3d), which no registry serves as a jar.
// It has only the members that the program calls.
package com.unity3d.ads;

public final class UnityAds {

    public enum UnityAdsLoadError {
        INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT
    }

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED, COMPLETED
    }
}
