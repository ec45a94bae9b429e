// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/** An interstitial that loads at once. Shown, it reports shown, impression, the paid event and dismissal, in the real SDK's order. */
public final class InterstitialAd {
    public final String adUnitId;
    public FullScreenContentCallback fullScreenContentCallback;
    public OnPaidEventListener onPaidEventListener;
    public boolean shown;
    public InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
    /**
     * This never fails and ignores the context and request; the callback gets a new ad before load
     * returns, while the real SDK loads over the network and calls back later.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }
    public String getAdUnitId() {
        return adUnitId;
    }
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }
    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }
    /** An ad is shown once; a second show fails to show. */
    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new com.google.android.gms.ads.AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        com.google.android.gms.ads.MobileAds.reportPaid(adUnitId, onPaidEventListener);
        // Dismissal follows at once here, with nothing put on screen and the activity unused.
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
