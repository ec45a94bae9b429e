/*
 * Keeps one AdMob interstitial in interstitialAd. A successful load stores the ad, attaches the
 * paid-event and full-screen callbacks, and resets the retry count. Showing clears the field, and
 * a dismissal or a failed show reloads through InterstitialLoader on the UI thread. A failed load
 * schedules RetryTask on a daemon Timer, which posts the retry back to the UI thread.
 */
package app.ads2;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.popup.DeferredAction3;

/**
 * Holds at most one loaded AdMob interstitial. A failed load is retried after 2, 4, 8 … 64 s;
 * showing it is DeferredAction3 kind 26.
 */
public final class BannerHost {
    public static BannerHost instance;

    public AndroidLauncher activity;
    public InterstitialAd interstitialAd;
    public String adUnitId;
    /**
     * One listener lives as long as the host, so retryCount carries over between loads until one
     * succeeds.
     */
    public LoadListener loadCallback = new LoadListener(this);

    public BannerHost(AndroidLauncher activity) {
        this.activity = activity;
        this.adUnitId = "ca-app-pub-0000000000000000/2222222222";
    }

    /** The interstitial's load callback. */
    public static final class LoadListener extends InterstitialAdLoadCallback {
        public final BannerHost host;
        public int retryCount;
        public final PaidEventListener.MediationInfo adInfo = new PaidEventListener.MediationInfo();

        public LoadListener(BannerHost host) {
            this.host = host;
        }

        @Override
        public final void onAdLoaded(InterstitialAd ad) {
            Log.d("BannerHost", "interstitial loaded");
            // Success resets the backoff, so the next failure waits 2 s again.
            retryCount = 0;
            host.interstitialAd = ad;
            // adInfo is one object overwritten on each load, and the paid listeners of earlier ads
            // hold that same object.
            adInfo.adUnitId = host.adUnitId;
            adInfo.mediationName = ad.getResponseInfo().getMediationAdapterClassName();
            ad.setOnPaidEventListener(new PaidEventListener("Interstitial_admob", adInfo));
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public final void onAdShowedFullScreenContent() {
                    // A shown ad is never shown again.
                    host.interstitialAd = null;
                }

                @Override
                public final void onAdDismissedFullScreenContent() {
                    // Dismissal does not clear interstitialAd; the showed callback has already
                    // done that.
                    host.activity.runOnUiThread(new InterstitialLoader(host));
                }

                @Override
                public final void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Cleared before reloading, so an ad that failed to show is never shown again.
                    host.interstitialAd = null;
                    host.activity.runOnUiThread(new InterstitialLoader(host));
                }
            });
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError adError) {
            Log.d("BannerHost", "interstitial failed to load: " + adError.getMessage());
            host.interstitialAd = null;
            // The counter is incremented, then the exponent is capped at 6: failures 1, 2 and 3
            // wait 2, 4 and 8 s, and the sixth and every later failure waits 2^6 = 64 s.
            // retryCount itself keeps growing past 6.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, ++retryCount)));
            // Each failure creates a new daemon Timer, and a daemon timer thread does not keep the
            // process alive.
            new Timer(true).schedule(new RetryTask(this), delayMillis);
        }

        /** Runs the retry on the UI thread (DeferredAction3 kind 27). */
        public static final class RetryTask extends TimerTask {
            public final LoadListener listener;

            public RetryTask(LoadListener listener) {
                this.listener = listener;
            }

            @Override
            public final void run() {
                // A TimerTask runs on the timer's own thread, so the reload is handed to the UI
                // thread.
                listener.host.activity.runOnUiThread(new DeferredAction3(this, 27));
            }
        }
    }
}
