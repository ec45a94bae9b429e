/*
 * Starts an AdMob rewarded-ad load for the RewardedAdManager and marks the shared reward tier as 1
 * while the request is in flight. The manager's callbacks later set the tier to 2 on success or
 * back to 0 on failure or show.
 */
package app.ads2;

import app.input.VideoRewardManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class RewardedAdLoader implements Runnable {
    public final boolean force;
    public final RewardedAdManager manager;

    public RewardedAdLoader(RewardedAdManager activity, boolean force) {
        this.manager = activity;
        this.force = force;
    }

    @Override
    public final void run() {
        // Without force, a load starts at tier 0, or at tier 2 when the manager has lost its ad.
        // At tier 1 it is skipped, which keeps a second request from overlapping one in flight.
        if (this.force || (VideoRewardManager.rewardTier == 0) || (this.manager.rewardedAd == null && VideoRewardManager.rewardTier == 2)) {
            VideoRewardManager.setRewardTier(1);
            AdRequest request = new AdRequest.Builder().build();
            RewardedAd.load(this.manager.activity, this.manager.adUnitId, request, this.manager.loadCallback);
        }
    }
}
