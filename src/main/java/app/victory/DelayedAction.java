/*
 * Runnable that performs one of three follow-ups on a VictoryScreen, chosen by the action code
 * given at construction.
 */
package app.victory;

import app.leaderboard.ContestManager;
import popups.LeaderboardWinPopup;
import popups.PopupManager;

public final class DelayedAction implements Runnable {
   public final int action;
   public final VictoryScreen owner;

   public DelayedAction(VictoryScreen owner, int action) {
      this.action = action;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.action) {
      // Code 0 is the callback passed to the leaderboard popup. It finishes the contest timer,
      // hides the double-reward button and, when a contest reward is available, pushes the win
      // popup.
      case 0:
         VictoryScreen screen = this.owner;
         screen.getClass();
         if(ContestManager.getOrCreateContest() != null) {
            ContestManager.getOrCreateContest().onTimerFinished();
         }

         screen.victoryReward.setVisible(false);
         if(ContestManager.isRewardAvailable()) {
            PopupManager.getInstance().push(new LeaderboardWinPopup());
            String[] layerNames = VictoryScreen.LAYER_NAMES;
            return;
         }
         break;
      case 1:
         this.owner.victoryStats.scheduleCollect();
         return;
      // Code 1 collects on victoryStats, and any code other than 0 and 1 collects on extraStats.
      default:
         this.owner.extraStats.scheduleCollect();
      }

   }
}
