/*
 * Closes a tournament-end popup in one of three ways. Every mode but 0 follows one path: remove
 * the owner from PopupManager, award the standings' reward table if there is one, reset
 * PvpTournamentHandler, change screen or reset the HUD, and empty the leaderboard rows of any open
 * tournament screen. The default branch also queues the coin reward popup.
 */
package popups;

import com.velnedex.vanEvents.ItemTransactionEvent;
import com.zentafen.three.game.MatchGame;
import app.room.PvpTournamentHandler;
import app.contest2.RewardTable;
import app.screen.BaseScreen;
import app.screen.PvpTournamentScreen;
import app.leaderboard2.Leaderboard;
import app.booster.WrappedPopupTask;

/**
 * mode selects the action: 0 clears the owner's confetti backdrop, 1 ends the PVP tournament, and
 * any other value ends it and also queues a coin reward popup.
 */
public final class ResetTask implements Runnable {
    public final int mode;
    /**
     * Popup whose backdrop mode 0 clears and which the other modes remove from PopupManager.
     */
    public final TournamentEndPopup owner;

    public ResetTask(TournamentEndPopup owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                owner.backdrop.clear();
                break;
            }
            case 1: {
                TournamentEndPopup owner = this.owner;
                PopupManager.getInstance().remove(owner);
                // The reward table is read and awarded before PvpTournamentHandler.reset() is
                // called; a null table skips the award.
                RewardTable rewardTable = PvpTournamentHandler.standings.rewards();
                if (rewardTable != null) {
                    rewardTable.award(ItemTransactionEvent.Placement.pvp);
                }
                PvpTournamentHandler.reset();
                // Exact class check: a current screen whose class is anything other than
                // BaseScreen itself, subclasses included, triggers switchScreen; on a plain
                // BaseScreen only the HUD is reset.
                if (MatchGame.getCurrentScreen().getClass() != (BaseScreen.class)) {
                    BaseScreen.switchScreen();
                } else {
                    BaseScreen.current.getHud().reset();
                }
                PvpTournamentScreen tournamentScreen = PvpTournamentScreen.instance;
                // The leaderboard rows are cleared only when a PvpTournamentScreen instance
                // exists.
                if (tournamentScreen != null) {
                    Leaderboard tokenBar = tournamentScreen.tokenBar;
                    tokenBar.rowPool.clear();
                    tokenBar.rows.clear();
                }
                break;
            }
            default: {
                TournamentEndPopup owner = this.owner;
                RewardTable rewardTable;
                PopupManager.getInstance().remove(owner);
                rewardTable = PvpTournamentHandler.standings.rewards();
                if (rewardTable != null) {
                    rewardTable.award(ItemTransactionEvent.Placement.pvp);
                }
                PvpTournamentHandler.reset();
                if (MatchGame.getCurrentScreen().getClass() != (BaseScreen.class)) {
                    BaseScreen.switchScreen();
                } else {
                    BaseScreen.current.getHud().reset();
                }
                // The coin popup gets rewardTable even when it is null, and it is queued after the
                // screen change.
                app.booster.PopupManager.enqueue(new WrappedPopupTask(new CoinRewardPopup(rewardTable)));
                PvpTournamentScreen tournamentScreen = PvpTournamentScreen.instance;
                if (tournamentScreen != null) {
                    Leaderboard tokenBar = tournamentScreen.tokenBar;
                    tokenBar.rowPool.clear();
                    tokenBar.rows.clear();
                }
            }
        }
    }
}
