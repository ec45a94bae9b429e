// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }
    public void onAdClosed() {
    }
    public void onAdFailedToLoad(LoadAdError adError) {
    }
    public void onAdImpression() {
    }
    public void onAdLoaded() {
    }
    public void onAdOpened() {
    }
}
