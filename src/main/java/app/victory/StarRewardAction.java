/*
 * One-shot action run as each new StarRatingAnimated star lands. It plays sound starIndex + 99, so
 * stars 1 to 3 use 100 to 102. Unless the widget shows full stars, it credits starLevels[starIndex
 * - 1] to the stats panel and spawns that amount on victoryStats. A weekly contest popup, when
 * present, gets one point per star.
 */
package app.victory;

import app.action2.OneShotAction;
import app.assets.SoundPlayer;
import physics.Physics;
import game.leaderboard.LeaderboardPopup;

public final class StarRewardAction extends OneShotAction {
   public final StarRatingAnimated stars;
   public final int starIndex;

   public StarRewardAction(StarRatingAnimated stars, int starIndex) {
      this.stars = stars;
      this.starIndex = starIndex;
   }

   @Override
   public final void perform() {
      SoundPlayer.playSound(this.starIndex + 99);
      VictoryScreen victory = (VictoryScreen)Physics.panelLayout.getChild("VICTORY_PANEL");
      StatsListener panel = (StatsListener)victory.getChild("STATS_PANEL");
      LeaderboardPopup contest = (LeaderboardPopup)victory.getChild("WEEKLY_CONTEST");
      if (!this.stars.fullStars) {
         panel.onStarAwarded(StarRatingAnimated.starLevels[this.starIndex - 1]);
         victory.victoryStats.spawn(StarRatingAnimated.starLevels[this.starIndex - 1]);
      }

      if (contest != null) {
         contest.addPoints(1);
      }

   }
}
