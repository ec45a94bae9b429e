/*
 * Holds the single rewarded ad and wires the AdMob callbacks that drive the shared
 * VideoRewardManager tier: 0 after construction, failure or show, and 2 once an ad has loaded.
 * Loading goes through RewardedAdLoader, which sets tier 1. After a dismiss the manager queues a
 * new load on the UI thread, so the next ad is fetched automatically. It also posts GameBootTask
 * codes 16, 17 and 18 to the launcher, and attaches the shared PaidEventListener to every loaded
 * ad.
 */
package app.ads2;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.bridge.GameConstants;
import app.input.VideoRewardManager;
import app.leaderboard.GameBootTask;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zentafen.three.game.AndroidLauncher;

public final class RewardedAdManager {
    public String adUnitId;
    public AndroidLauncher activity;
    public RewardedAd rewardedAd;
    public String mediationAdapter;
    /**
     * The provider reads adUnitId and mediationAdapter when the paid event fires, not when this
     * field is built, so it sees the adapter of the ad currently held.
     */
    public PaidEventListener paidEventListener = new PaidEventListener(
            "Rewarded_admob", new PaidEventListener.MediationNameProvider() {
        @Override
        public final String getAdUnitId() {
            return RewardedAdManager.this.adUnitId;
        }

        @Override
        public final String getMediationName() {
            return RewardedAdManager.this.mediationAdapter;
        }
    });
    public FullScreenContentCallback dismissCallback = new FullScreenContentCallback() {
        @Override
        public final void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            Log.d("c", "The ad failed to show.");
            // Clearing the ad and setting tier 0 makes the reload below pass RewardedAdLoader's
            // tier-0 check without force.
            RewardedAdManager.this.rewardedAd = null;
            VideoRewardManager.setRewardTier(0);
            RewardedAdManager.this.activity.runOnUiThread(new RewardedAdLoader(RewardedAdManager.this, false));
            // Posts GameBootTask code 16 to the launcher after each dismiss.
            RewardedAdManager.this.activity.postRunnable(new GameBootTask(16));
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            Log.d("c", "The ad was dismissed.");
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            // Called when fullscreen content is shown.
            Log.d("c", "The ad failed to show.");
            // The ad is dropped as soon as it shows, so the same RewardedAd object is not shown
            // twice.
            RewardedAdManager.this.rewardedAd = null;
            VideoRewardManager.setRewardTier(0);
        }
    };
    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public final void onAdFailedToLoad(LoadAdError adError) {
            Log.d("c", "The ad failed to load.");
            // Tier 0 lets the next RewardedAdLoader run retry, but nothing in this callback
            // schedules that retry.
            RewardedAdManager.this.rewardedAd = null;
            VideoRewardManager.setRewardTier(0);
        }

        @Override
        public final void onAdLoaded(@NonNull RewardedAd ad) {
            Log.d("c", "The ad loaded.");
            RewardedAdManager.this.rewardedAd = ad;
            VideoRewardManager.setRewardTier(2);
            // The adapter name is stored before the paid listener is attached, so a paid event
            // never sees the previous ad's adapter.
            RewardedAdManager.this.mediationAdapter = RewardedAdManager.this.rewardedAd.getResponseInfo().getMediationAdapterClassName();
            RewardedAdManager.this.rewardedAd.setFullScreenContentCallback(RewardedAdManager.this.dismissCallback);
            RewardedAdManager.this.rewardedAd.setOnPaidEventListener(RewardedAdManager.this.paidEventListener);
            // The launcher can be null here, so code 17 is only posted when one is attached.
            if (RewardedAdManager.this.activity != null) {
                RewardedAdManager.this.activity.postRunnable(new GameBootTask(17));
            }
        }
    };
    public OnUserEarnedRewardListener rewardListener = new OnUserEarnedRewardListener() {
        @Override
        public final void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            Log.d("c", "onUserEarnedReward");
            // Posts GameBootTask code 18 to the launcher each time AdMob reports the reward as
            // earned.
            RewardedAdManager.this.activity.postRunnable(new GameBootTask(18));
        }
    };
    public static RewardedAdManager instance;

    /**
     * Construction only sets tier 0 and picks the unit id; no ad loads until a RewardedAdLoader
     * runs.
     */
    public RewardedAdManager(AndroidLauncher androidLauncher) {
        VideoRewardManager.setRewardTier(0);
        this.activity = androidLauncher;
        // One of two unit ids, chosen by whether the device SDK level equals
        // GameConstants.maxLevel.
        this.adUnitId = Build.VERSION.SDK_INT == GameConstants.maxLevel ? "ca-app-pub-0000000000000000/0000000000" : "ca-app-pub-0000000000000000/1111111111";
    }
}
