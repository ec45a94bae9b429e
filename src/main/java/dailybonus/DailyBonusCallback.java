/*
 * Handles the two outcomes of a video reward for the daily bonus view. onRewarded hides the
 * overlay group and installs a new reward callback built from it; onFailed calls a(2) on the
 * selected card's t_2 and then runs onClaimed.
 */
package dailybonus;

import androidx.core.view.inputmethod.InputCallbackDispatcher;

import app.input.VideoRewardManager;

import com.applovin.exoplayer2.m.t_2;
import com.badlogic.gdx.scenes.scene2d.Group;


public final class DailyBonusCallback implements VideoRewardManager.VideoRewardListener {
    public final DailyBonusView view;
    public final Runnable onClaimed;
    public final Group overlayGroup;

    public DailyBonusCallback(DailyBonusView view, Runnable onClaimed, Group overlayGroup) {
        this.view = view;
        this.onClaimed = onClaimed;
        this.overlayGroup = overlayGroup;
    }

    @Override
    public void onRewarded() {
        // Hide the group and set the reward callback
        overlayGroup.setVisible(false);
        VideoRewardManager.rewardCallback = new InputCallbackDispatcher(overlayGroup, 19);
    }

    /**
     * view.selectedCard must already be set, which the card click listener does.
     */
    @Override
    public void onFailed() {
        // Grant the card's reward and continue
        t_2 reward = view.selectedCard.card.tween;
        reward.a(2);
        onClaimed.run();
    }
}
