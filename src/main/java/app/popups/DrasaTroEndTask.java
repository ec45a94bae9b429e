/*
 * Runnable behind both buttons of DrasaTroEndPopup. Kind 0 sends funnel events, records placement,
 * discards the contest in memory and on disk, queues an icon reset, credits the reward's coins and
 * removes the popup; any other kind only dismisses it.
 */
package app.popups;

import com.badlogic.gdx.Gdx;
import com.velnedex.vanEvents.FunnelEvent;
import com.velnedex.vanEvents.ItemTransactionEvent;

import app.bonus.IconListGroup;
import app.booster.PopupManager;
import app.contest2.RewardTable;
import app.drasatro.DrasaTroHandler;
import com.zentafen.three.game.MatchGame;

public final class DrasaTroEndTask implements Runnable {
    // 0 claims the result and ends the contest, any other value only closes the popup
    public final int kind;
    public final DrasaTroEndPopup popup;

    public DrasaTroEndTask(DrasaTroEndPopup drasaTroEndPopup, int kind) {
        this.kind = kind;
        this.popup = drasaTroEndPopup;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The reward is read before the contest is cleared, because the coin grant below
                // still needs it.
                RewardTable reward = DrasaTroHandler.contest.getCurrentReward();
                if (reward != null) {
                    DrasaTroHandler.contest.getClass();
                    // The event id comes from preferences, falling back to "0000" when none is
                    // stored.
                    FunnelEvent.funnelClaimed("shield_attack", MatchGame.getPreferences().getString("DrasaTroHandler_EVENT_ID", "0000"));
                }
                DrasaTroHandler.contest.getClass();
                FunnelEvent.funnelComplete("shield_attack", MatchGame.getPreferences().getString("DrasaTroHandler_EVENT_ID", "0000"), DrasaTroHandler.contest.getRank(), DrasaTroHandler.contest.getPlayerScore());
                DrasaTroHandler.contest.onPlacement(ItemTransactionEvent.Placement.shield_attack);
                // From here on, both the in-memory contest and its saved file are gone, so nothing
                // after this may read DrasaTroHandler.contest.
                DrasaTroHandler.contest = null;
                Gdx.files.local("DrasaTroContest.json").delete();
                PopupManager.enqueue(new IconListGroup.ResetAction());
                if (reward != null) {
                    // Credits the "COINS_ID" amount from the reward captured before the contest
                    // was cleared.
                    PopupManager.addCoins(reward.pointsByKey.get("COINS_ID").intValue());
                }
                // This is a different class from the app.booster.PopupManager imported above.
                popups.PopupManager.getInstance().remove(this.popup);
                return;
            default:
                this.popup.dismiss();
                return;
        }
    }
}
