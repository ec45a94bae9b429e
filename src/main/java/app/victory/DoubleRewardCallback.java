/*
 * Listener for the double-reward video. All the work is in onFailed, and onRewarded is empty.
 * Unless claimFull is set, it pays the button's rewardTotal in coins, shows that amount on the
 * stats panel and victoryStats, and queues a delayed action on the button. It then sends the level
 * result to the contests again and adds a marathon bonus popup when the level result counts the
 * marathon variant. If a weekly contest popup exists, it is rebuilt and credited with the button's
 * starCount, and finally the button is hidden.
 */
package app.victory;

import app.bridge.InventoryTracker;
import app.game.ui.MarathonBonusPopup;
import app.input.Assets;
import app.input.VideoRewardManager;
import app.leaderboard.ContestManager;
import app.rewards.RewardFlow;
import app.effect.EffectHandler;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnedex.vanEvents.ItemTransactionEvent;
import physics.Physics;
import game.leaderboard.LeaderboardPopup;
import marathon.MarathonHandler;

public final class DoubleRewardCallback implements VideoRewardManager.VideoRewardListener {
   public final DoubleRewardButton button;
   public final boolean claimFull;

   public DoubleRewardCallback(DoubleRewardButton button, boolean claimFull) {
      this.button = button;
      this.claimFull = claimFull;
   }

   @Override
   public final void onFailed() {
      VictoryScreen victory = (VictoryScreen)Physics.panelLayout.getChild("VICTORY_PANEL");
      VictoryScorePopup ___statsPanel = (VictoryScorePopup)victory.getChild("STATS_PANEL");
      LeaderboardPopup contest = (LeaderboardPopup)victory.getChild("WEEKLY_CONTEST");
      // rewardTotal was set by DoubleRewardButton.hide from the earned stars, so the payout
      // matches the stars shown.
      if (!this.claimFull) {
         InventoryTracker.changeCoins(this.button.rewardTotal, ItemTransactionEvent.Placement.level_end_rv, "victroy_x2_rv");
         ___statsPanel.onStarAwarded(this.button.rewardTotal);
         victory.victoryStats.spawn(this.button.rewardTotal);
         this.button.addAction(Actions.delay(1.0F, Actions.run(new DelayedAction(victory, 1))));
      }

      // The level result goes to the contests once more, so the video doubles their counts too.
      EffectHandler.dispatchContests(victory.levelResult);
      // A bonus needs enough points, an active unfinished marathon contest and a count for the
      // contest's variant in the level result. That count is then read as the star count.
      if (MarathonHandler.hasEnoughPoints() && MarathonHandler.isActive() && !MarathonHandler.contest.isFinished() && victory.levelResult.countsById.containsKey(MarathonHandler.contest.variant)) {
         int level = MarathonHandler.contest.variant;
         int stars = victory.levelResult.countsById.get(level).intValue();
         MarathonBonusPopup punch = MarathonBonusPopup.addBonus(level, stars);
         // Spreads the bonus steps over 0.6 s: 3 stars step every 0.2 s.
         punch.stepInterval = 0.6F / (float)stars;
         float nextX = victory.statsPanel.getRight() - 37.0F + punch.getWidth();
         float safeInset = -Assets.getOffsetX();
         float X = Math.min(nextX, Assets.getScreenWidth() + safeInset);
         // Align 16 places the popup by its right edge, clamped to the screen width minus the x
         // offset.
         punch.setPosition(X, victory.statsPanel.getY(1), 16);
         victory.addActor(punch);
      }

      if (contest != null) {
         // The old popup is removed, and after showWeeklyContest the popup is looked up again by
         // name before the points are added.
         contest.remove();
         victory.showWeeklyContest(1.5F, this.button.starCount);
         ContestManager.incrementCounter("LeaderBoardContest_NUM_OF_WATCHED_REWARDED");
         ((LeaderboardPopup)victory.getChild("WEEKLY_CONTEST")).addPoints(this.button.starCount);
      }

      RewardFlow.complete();
      this.button.setVisible(false);
   }

   @Override
   public final void onRewarded() {
   }
}
