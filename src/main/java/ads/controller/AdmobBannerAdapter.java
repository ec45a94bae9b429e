/*
 * Drives one AdMob banner inside the game's Android activity and passes interstitial and rewarded
 * requests to their singleton managers on the UI thread. refreshBanner reads the game settings
 * adsFree, bannerVisible and adaptiveBanner. From them it keeps, detaches, re-attaches or fully
 * rebuilds the AdView, and it always ends by calling loadBannerAd. loadState is shared between
 * loadBannerAd and the AdListener callbacks, and together they decide when a new request may go
 * out. Failed loads schedule their own retries with a growing delay based on retryCount.
 * showBanner posts its work to the UI thread through e0_2.
 */
package ads.controller;

import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ads.AdsHelper;
import app.ads2.BannerHost;
import app.ads2.InterstitialLoader;
import app.ads2.PaidEventListener;
import app.ads2.RewardedAdLoader;
import app.ads2.RewardedAdManager;
import app.bridge.GameConstants;
import app.effect.StringConcat;
import app.input.Assets;

import com.applovin.exoplayer2.b.e0_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.MatchGame;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class AdmobBannerAdapter extends AdsHelper.AdsBase {
    public AndroidLauncher activity;
    public AdView adView;
    public AdSize adSize;
    public RelativeLayout bannerContainer;
    /**
     * Banner height in dp, 50 until a rebuild replaces it with the chosen AdSize height; the
     * layout listener converts it to pixels to pin the banner.
     */
    public float bannerHeightDp = 50;
    /**
     * loadState codes as used below: 2 means a load is needed (initial value and after failure), 0
     * means a request was issued, 1 means loaded; retryCount counts consecutive failures for the
     * backoff delay.
     */
    public int loadState = 2, retryCount;
    /**
     * Same object handed to the PaidEventListener, so the unit id and mediation name filled in by
     * onAdLoaded reach later paid events.
     */
    public PaidEventListener.MediationInfo adInfo;

    public AdmobBannerAdapter (AndroidLauncher activity, RelativeLayout bannerLayout) {
        super();
        this.activity = activity;
        this.bannerContainer = bannerLayout;
    }

    @Override
    public final void showInterstitial () {
        BannerHost bannerHost = BannerHost.instance;
        bannerHost.activity.runOnUiThread(new InterstitialLoader(bannerHost));
    }

    @Override
    public final void showRewardedAd (boolean isBlueStick) {
        RewardedAdManager instance = RewardedAdManager.instance;
        instance.activity.runOnUiThread(new RewardedAdLoader(instance, isBlueStick));
    }

    @Override
    public final void showBanner (boolean isFull) {
        activity.runOnUiThread(new e0_2(7, this, isFull));
    }

    /**
     * Takes the first branch when the current view can stay (it exists and its size matches the
     * adaptive setting) or when ads are off; there it only detaches or re-attaches. Otherwise it
     * destroys any old view and builds a new one. For example, adSize BANNER with adaptiveBanner
     * now true makes x true and forces a rebuild at adaptive size. force is passed on so a request
     * can go out even when one is pending.
     */
    public final void refreshBanner (boolean force) {
        // true when the existing banner size no longer matches the adaptive banner setting
        boolean x = adSize != null && ((adSize == AdSize.BANNER && MatchGame.getGameData().adaptiveBanner)
            || (adSize != AdSize.BANNER && !MatchGame.getGameData().adaptiveBanner));

        if (!x && adView != null || MatchGame.getGameData().adsFree || !MatchGame.getGameData().bannerVisible) {
            if (adView != null && (MatchGame.getGameData().adsFree || !MatchGame.getGameData().bannerVisible)) {
                // The parent check avoids removing an already detached view; visible is cleared
                // only when a removal really happens.
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    visible = false;
                }
            } else if (adView != null && !MatchGame.getGameData().adsFree
                && !!MatchGame.getGameData().bannerVisible) {

                // Re-attaches a view detached earlier once ads are allowed and the banner is
                // visible again.
                if (adView.getParent() == null) {
                    bannerContainer.addView(adView);
                    visible = false;
                }
            }
        } else {
            if (adView != null) {
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // The old view is destroyed before being replaced, and its listeners go with it.
                adView.destroy();
            }

            adView = new AdView(activity);
            if (MatchGame.getGameData().adaptiveBanner) {
                Display display = this.activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                // Screen width in dp, truncated: 1080 px at density 2.625 gives 411 dp, which the
                // adaptive API turns into a height for the current orientation.
                float widthPixels = (int) (outMetrics.widthPixels / outMetrics.density);
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.activity, (int) widthPixels);
            } else {
                adSize = AdSize.BANNER;
            }

            // Recording the real height keeps the layout listener's pinning correct; resetting
            // loadState to 2 makes the loadBannerAd call at the end issue a request for the new
            // view.
            this.bannerHeightDp = adSize.getHeight();
            this.loadState = 2;
            adView.setAdSize(adSize);
            String device = Build.MANUFACTURER;
            boolean isAndroid9 = Build.VERSION.SDK_INT == 28;
            boolean isAndroid8 = Build.VERSION.SDK_INT == 27;
            String variable1 = "YOUR_ADMOB_BANNER_AD_UNIT_ID_API_27";
            String variable2 = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
            // Software rendering is applied only on Huawei devices running API 28.
            if (device.toLowerCase(Locale.getDefault()).equals("huawei") && isAndroid9) {
                adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            String adUnitId;
            // API 27 devices use variable1 as the ad unit id, every other API level uses
            // variable2.
            if (!isAndroid8) {
                Color orange = GameConstants.brownColor;
                adUnitId = variable2;
            } else {
                Color orange = GameConstants.brownColor;
                adUnitId = variable1;
            }

            adView.setAdUnitId(adUnitId);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, so the banner sits at the bottom centre of the container.
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            adView.setLayoutParams(adParams);
            Gdx.app.log("MaxAdmobAdapter", "creating admob banner");
            // Copied into an effectively final local so the anonymous listener can capture it.
            String finalAdUnitId = adUnitId;
            adView.setAdListener(new AdListener() {
                @Override
                public final void onAdClicked() {
                    // Banner clicks add to the persisted "interstitial.click" counter, which is
                    // flushed at once and then reported as an event count.
                    Preferences preferences = MatchGame.getGameData().prefs;
                    preferences.putInteger("interstitial.click", preferences.getInteger("interstitial.click", 0) + 1).flush();
                    int adCount = MatchGame.getGameData().prefs.getInteger("interstitial.click", 0);
                    MatchGame.trackEventCount(adCount, "velnedex_ad_click");
                    int index;

                    // find the first reached click threshold that has not been reported yet
                    for (index = 0; index < 6; ++index) {
                        int[] validResults = Assets.conversionThresholds;
                        if (adCount >= validResults[index] &&
                            !MatchGame.getGameData().getFlag("conversion_ad_click_" + validResults[index])) {
                            break;
                        }
                    }

                    // Index 6 means no pending threshold; otherwise exactly one threshold is
                    // marked per click.
                    if (index >= 6) {
                        return;
                    }

                    Assets.markConversionSent(Assets.conversionThresholds[index], "conversion_ad_click_");
                }

                @Override
                public final void onAdFailedToLoad(LoadAdError adError) {
                    // Back to state 2 so that a later loadBannerAd call without force can retry.
                    loadState = 2;
                    Gdx.app.log("MaxAdmobAdapter", StringConcat.newBuilder("banner failed to load: ")
                        .append(adError.getMessage())
                        .toString());

                    // exponential backoff, capped at 2^6 seconds
                    int delay = (int) (Math.min(6, ++retryCount));
                    // Exponent is min(6, failures so far): failures 1, 2, 3 wait 2, 4, 8 s, and
                    // the sixth and later wait 64 s. The Handler uses the Looper of the thread
                    // running this callback.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, delay));
                    (new Handler()).postDelayed(new Runnable() {
                        public final void run() {
                            // Retries without force, so loadBannerAd's settings checks still
                            // apply; if ads were turned off in the meantime, nothing loads.
                            loadBannerAd(false);
                        }
                    }, delayMillis);
                }

                @Override
                public final void onAdLoaded() {
                    // State 1 blocks further non-forced loads; resetting retryCount makes the next
                    // failure start again at 2 s.
                    loadState = 1;
                    retryCount = 0;
                    Gdx.app.log("MaxAdmobAdapter", "banner loaded");
                    if (adView != null) {
                        adView.bringToFront();
                        // Lookup failures are recorded in Crashlytics instead of escaping the ad
                        // callback.
                        try {
                            adInfo.adUnitId = finalAdUnitId;
                            adInfo.mediationName = adView.getResponseInfo().getMediationAdapterClassName();
                        } catch (Exception ex) {
                            FirebaseCrashlytics.getInstance().recordException(ex);
                        }

                    }
                }
            });
            // Created before the load at the end of this method starts, so onAdLoaded always finds
            // a non-null adInfo.
            adInfo = new PaidEventListener.MediationInfo();
            adInfo.adUnitId = adUnitId;
            adView.setOnPaidEventListener(new PaidEventListener("Banner_admob", adInfo));
            // The pinning listener is added unless the "flag.banner.pos.unfix" flag is set.
            if (!MatchGame.getGameData().getFlag("flag.banner.pos.unfix")) {
                adView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange (View view, int left, int top, int right, int bottom, int oldLeft,
                        int oldTop, int oldRight, int oldBottom) {

                        // keep the banner pinned to the bottom of the screen
                        int viewHeight = bottom - top;
                        // Converts the banner height to pixels: 50 dp at density 3 is 150 px; on a
                        // 1920 px screen maxTop is 1770, so a view laid out at top 1700 is moved
                        // to 1770 with the same height.
                        int bottomEdge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AdmobBannerAdapter.this.bannerHeightDp, Resources.getSystem().getDisplayMetrics());
                        int maxTop = Gdx.graphics.getHeight() - bottomEdge;
                        if (top < maxTop) {
                            adView.layout(left, maxTop, right, maxTop + viewHeight);
                        }

                    }
                });
            }

            bannerContainer.addView(adView);
            visible = true;
        }

        loadBannerAd(force);
    }

    /**
     * Requests only when a view exists, ads are not disabled and the banner is visible. Without
     * force it loads in state 2, or in state 0 when the view is not loading. State 1 is skipped.
     * Each issued request sets state 0.
     */
    public final void loadBannerAd (boolean forceLoad) {
        if (adView != null && !MatchGame.getGameData().adsFree && MatchGame.getGameData().bannerVisible) {
            if (forceLoad || loadState == 2 || loadState == 0 && !adView.isLoading()) {
                adView.loadAd((new AdRequest.Builder()).build());
                loadState = 0;
            }
        }
    }
}
