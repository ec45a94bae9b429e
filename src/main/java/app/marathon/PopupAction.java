/*
 * Click handler for MarathonEndPopup that branches on mode. Mode 0 claims or finishes the contest,
 * mode 1 dismisses the popup, and any other value shows a booster reward preview next to
 * chestInfo. Mode 0 ends the contest for good by clearing MarathonHandler.contest and deleting the
 * local MarathonContest.json.
 */
package app.marathon;

import com.badlogic.gdx.Gdx;
import com.velnedex.vanEvents.FunnelEvent;
import com.velnedex.vanEvents.ItemTransactionEvent;

import app.contest2.RewardTable;

import app.game.ui.RewardPopup;

import com.esotericsoftware.spine.Skeleton;

import marathon.MarathonContest;
import marathon.MarathonHandler;

import com.zentafen.three.game.MatchGame;

import popups.PopupManager;
import popups.PrizeAnimationScreen;

public final class PopupAction implements Runnable {
	public final int mode;
	public final MarathonEndPopup owner;

	public PopupAction(MarathonEndPopup owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	public final void run() {
		MarathonEndPopup owner;
		switch (mode) {
			case 0:
				owner = this.owner;
				// Reward, rank and score are all read before the contest is set to null below,
				// because afterwards they can no longer be reached through it.
				RewardTable reward = MarathonHandler.contest.getCurrentReward();
				if (reward != null) {
					FunnelEvent.funnelClaimed("marathon_race", MatchGame.getPreferences().getString("MarathonContest_EVENT_ID", "0000"));
				}
				FunnelEvent.funnelComplete("marathon_race", MatchGame.getPreferences().getString("MarathonContest_EVENT_ID", "0000"), MarathonHandler.contest.getRank(), MarathonHandler.contest.getPlayerScore());
				MarathonHandler.contest.onPlacement(ItemTransactionEvent.Placement.marathon_race);
				MarathonHandler.contest = null;
				Gdx.files.local("MarathonContest.json").delete();
				if (reward != null) {
					PrizeAnimationScreen prize = new PrizeAnimationScreen(reward);
					// The chest skin comes from the variant saved on the popup, because the
					// contest is already null here.
					int variant = owner.variant;
					String chestName = variant == 0 ? "hyper_chest" : "lightning_chest";
					Skeleton model = prize.animation.chestView.model;
					model.setSkin(chestName);
					// replaceTop swaps the end popup for the prize screen; without a reward, the
					// popup is simply removed.
					PopupManager.getInstance().replaceTop(prize);
					return;
				}
				PopupManager.getInstance().remove(owner);
				return;
			case 1:
				this.owner.dismiss();
				return;
		}
		// Reached for any mode other than 0 and 1.
		owner = this.owner;
		RewardPopup popup = new RewardPopup(MarathonContest.boosterTypes);
		popup.alignTo(owner.chestInfo);
		owner.addActor(popup);
		popup.playIntroAnimation();
	}
}
