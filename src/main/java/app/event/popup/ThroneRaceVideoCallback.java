/*
 * Handles the outcome of a rewarded video for the throne race. onFailed takes the current race's
 * rewards doubled, grants them under the throne race video placement, marks the prize received and
 * replaces the top popup with a coin reward popup. onRewarded does nothing.
 */
package app.event.popup;

import app.booster.HolidayRaceManager;
import app.contest2.RewardTable;
import app.input.VideoRewardManager;
import popups.CoinRewardPopup;
import popups.PopupManager;

import com.velnedex.vanEvents.ItemTransactionEvent;

public final class ThroneRaceVideoCallback implements VideoRewardManager.VideoRewardListener {
    @Override
    public final void onFailed() {
        RewardTable reward = HolidayRaceManager.getCurrentRace().getRewards().doubled();
        reward.award(ItemTransactionEvent.Placement.throne_race_rv);
        HolidayRaceManager.getCurrentRace().markPrizeReceived();
        // The popup gets the same doubled table that was granted, so it shows exactly what was
        // awarded.
        PopupManager.getInstance().replaceTop(new CoinRewardPopup(reward));
    }

    @Override
    public final void onRewarded() {
    }
}
