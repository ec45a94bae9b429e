// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }
    public void onAdDismissedFullScreenContent() {
    }
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
    public void onAdImpression() {
    }
    public void onAdShowedFullScreenContent() {
    }
}
