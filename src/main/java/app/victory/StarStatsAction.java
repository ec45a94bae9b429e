/*
 * One-shot action for a StarRating star. It plays sound starIndex + 99, then credits
 * starLevels[starIndex - 1] to the stats panel and spawns that amount on victoryStats, reaching
 * the victory panel through VictoryLayout.
 */
package app.victory;

import app.action2.OneShotAction;
import app.assets.SoundPlayer;
import physics.Physics;
import panels.VictoryLayout;

public final class StarStatsAction extends OneShotAction {
   public final int starIndex;

   public StarStatsAction(int starIndex) {
      this.starIndex = starIndex;
   }

   @Override
   public final void perform() {
      SoundPlayer.playSound(this.starIndex + 99);
      VictoryScreen victory = ((VictoryLayout)Physics.panelLayout).victoryPanel;
      ((VictoryScorePopup)victory.getChild("STATS_PANEL")).onStarAwarded(StarRating.starLevels[this.starIndex - 1]);
      victory.victoryStats.spawn(StarRating.starLevels[this.starIndex - 1]);
   }
}
