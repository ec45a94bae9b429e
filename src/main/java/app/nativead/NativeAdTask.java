/*
 * Runnable that passes a native ad and its AdInfo to one of two static LevelPlayNativeAd methods,
 * chosen by mode.
 */
package app.nativead;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdTask implements Runnable {
    public final int mode;
    public final LevelPlayNativeAd ad;
    public final AdInfo info;

    public NativeAdTask(LevelPlayNativeAd ad, AdInfo info, int mode) {
        this.mode = mode;
        this.ad = ad;
        this.info = info;
    }

    @Override
    public void run() {
        // Mode 0 calls c, and every other value calls e.
        switch (mode) {
            case 0:
                LevelPlayNativeAd.c(ad, info);
            break;
            default:
                LevelPlayNativeAd.e(ad, info);
        }
    }
}
