// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner: a plain empty view that "loads" at once when asked, then reports its impression and the paid event. */
public class BaseAdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;
    public AdListener adListener;
    public OnPaidEventListener onPaidEventListener;
    public boolean destroyed;
    public BaseAdView(Context context) {
        super(context);
    }
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
    public AdSize getAdSize() {
        return adSize;
    }
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
    public String getAdUnitId() {
        return adUnitId;
    }
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
    public AdListener getAdListener() {
        return adListener;
    }
    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }
    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }
    /** Loading finishes at once, so the view is never loading. */
    public boolean isLoading() {
        return false;
    }
    /**
     * The request is ignored and nothing is fetched; unlike the real SDK, which calls back later,
     * the listener runs before loadAd returns, and after destroy nothing is called at all.
     */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        if (adListener != null) {
            adListener.onAdLoaded();
            adListener.onAdImpression();
        }
        MobileAds.reportPaid(adUnitId, onPaidEventListener);
    }
    public void pause() {
    }
    public void resume() {
    }
    public void destroy() {
        destroyed = true;
    }
}
