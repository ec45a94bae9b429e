/*
 * Drives the bottom panel's diamond ad button from video reward results. A rewarded callback hides
 * the button only once no further video is available. A failure callback hides it, queues event 4
 * in LevelStats, counts up LevelStats.combo and marks the panel's reward as given.
 */
package app.game.ui;

import app.effect.StringConcat;
import app.input.VideoRewardManager;
import physics.Physics;
import app.progress.LevelStats;
import com.zentafen.three.game.Analytics;

public final class AdWatchListener implements VideoRewardManager.VideoRewardListener {

    public final DiamondAdsButton ad;

    public AdWatchListener(DiamondAdsButton ad) {
        this.ad = ad;
    }

    @Override
    public final void onRewarded() {
        if (!VideoRewardManager.isVideoRewardAvailable()) {
            this.ad.setVisible(false);
        }
    }

    @Override
    public final void onFailed() {
        this.ad.setVisible(false);
        LevelStats.pendingEvents.add(Integer.valueOf(4));
        // A nonzero combo means this path has already run, so the repeat is reported as an
        // exception before the count goes up.
        if (LevelStats.combo != 0) {
            String countMsg = "Called rewardSpecialGemWatched while rewarded count is ";
            Analytics.instance.recordException(new Exception(StringConcat.newBuilder(countMsg).append(LevelStats.combo).toString()));
        }
        LevelStats.combo++;
        ((BottomPanel) Physics.panelLayout.getBottomPanel()).rewardGiven = true;
    }
}
