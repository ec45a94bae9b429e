/*
 * Video reward listener for OfferPopup. onRewarded restores the offer group's x. onFailed marks
 * the owner started, ticks the next star and advances starIndex, and closes the owner only when
 * the index exactly equals the number of star thresholds.
 */
package app.popup;

import app.input.VideoRewardManager;
import app.progress.LevelStats;
import popups.PopupManager;

public final class RewardedAdCallback implements VideoRewardManager.VideoRewardListener {
    public final OfferPopup owner;
	public RewardedAdCallback(OfferPopup container) {
        this.owner = container;
	}
	
	@Override
	public final void onRewarded() {
        owner.offerGroup.setX(owner.offerX);
	}

	@Override
	public final void onFailed() {
        owner.hasStarted = true;
		owner.oomHint.addCheckMark(LevelStats.starIndex);
        ++LevelStats.starIndex;
        if(LevelStats.starIndex == LevelStats.starThresholds.length){
            popups.PopupManager.getInstance().remove(owner);
        }
	}
}
