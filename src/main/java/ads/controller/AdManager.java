/*
 * Turns AdsBase's abstract calls into work posted on the activity's UI thread. Each show or load
 * looks up the static BannerHost or RewardedAdManager instance. It posts a runnable only when that
 * instance exists and its kind is enabled. The enabled flags and initialized are plain fields set
 * from outside; the SDK listeners set initialized, and until then checkAutoInterstitial reloads
 * nothing. The banner goes through fallback, which may be null.
 */
package ads.controller;

import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.MatchGame;

import ads.AdsHelper;
import app.ads2.BannerHost;
import app.ads2.InterstitialLoader;
import app.ads2.RewardedAdLoader;
import app.ads2.RewardedAdManager;
import app.popup.DeferredAction3;

/**
 * The launcher's ads: interstitials through BannerHost, rewarded videos through
 * RewardedAdManager, and the AdMob banner (fallback). No MAX banner is built here, so the banner
 * calls go to the AdMob banner.
 */
public class AdManager extends AdsHelper.AdsBase {
    /** The first ad unit's index. */
    public static final int ZERO = 0;

    public AndroidLauncher activity;
    public boolean bannerEnabled;
    public boolean interstitialEnabled;
    public boolean rewardedEnabled;
    public boolean consentGranted;
    public boolean initialized;
    public AdmobBannerAdapter fallback;

    public AdManager(AndroidLauncher activity) {
        this.activity = activity;
    }

    public final void createBanner() {
        loadBanner();
    }

    public final void loadBanner() {
        // With no fallback there is no banner, and the load is skipped without any error.
        if (fallback != null) {
            fallback.refreshBanner(false);
        }
    }

    public final void onBannerEnabled() {
        loadBanner();
    }

    public final void loadInterstitial() {
        BannerHost host = BannerHost.instance;
        // With no host yet or interstitials disabled, nothing is loaded now; the next
        // checkAutoInterstitial tries again.
        if (host != null && interstitialEnabled) {
            activity.runOnUiThread(new InterstitialLoader(host));
        }
    }

    public final void loadRewarded(boolean force) {
        RewardedAdManager manager = RewardedAdManager.instance;
        if (manager != null && rewardedEnabled) {
            activity.runOnUiThread(new RewardedAdLoader(manager, force));
        }
    }

    /** Loads both full-screen ads. */
    public final void resetAds() {
        loadInterstitial();
        // Not forced, so the rewarded loader gets false.
        loadRewarded(false);
    }

    @Override
    public void showInterstitial() {
        BannerHost host = BannerHost.instance;
        // adsFree is checked again here, so a direct call that bypasses
        // AdsBase.showInterstitial(boolean) still shows nothing to an ads-free player.
        if (host != null && interstitialEnabled && !MatchGame.getGameData().adsFree) {
            activity.runOnUiThread(new DeferredAction3(host, 26));
        }
    }

    @Override
    public void showRewardedAd(boolean force) {
        RewardedAdManager manager = RewardedAdManager.instance;
        if (manager != null && rewardedEnabled) {
            // force is not passed on; the posted action gets only the manager.
            activity.runOnUiThread(new DeferredAction3(manager, 28));
        }
    }

    @Override
    public void showBanner(boolean show) {
        if (fallback != null) {
            fallback.showBanner(show);
        }
        // visible follows the request even when fallback is null and nothing is shown.
        visible = show;
    }

    @Override
    public void checkAutoInterstitial(boolean force) {
        // Before the SDK has started this periodic call does nothing, and force is ignored in
        // either case.
        if (initialized) {
            resetAds();
        }
    }

    /** Takes the AdMob banner down (DeferredAction3's default kind). */
    @Override
    public void destroy() {
        if (fallback != null) {
            activity.runOnUiThread(new DeferredAction3(fallback, 29));
        }
    }
}
