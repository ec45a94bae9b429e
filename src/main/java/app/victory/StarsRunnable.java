/*
 * Runnable bound to a StarRating, with a mode that picks its work. Mode 0, used by
 * StarRating.hide, only dereferences stars. Any other mode reaches the victory panel through
 * VictoryLayout, schedules a collect on victoryStats and starts confetti when the level-complete
 * confetti flag is on.
 */
package app.victory;

import app.input.Assets;
import app.progress.LevelStats;
import com.zentafen.three.game.MatchGame;
import physics.Physics;
import panels.VictoryLayout;

public final class StarsRunnable implements Runnable {
   public final int mode;
   public final StarRating stars;

   public StarsRunnable(StarRating stars, int mode) {
      this.mode = mode;
      this.stars = stars;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            this.stars.getClass();
            break;
         default:
            this.stars.getClass();
            VictoryScreen victory = ((VictoryLayout)Physics.panelLayout).victoryPanel;
            victory.victoryStats.scheduleCollect();
            Assets.starsForScore(LevelStats.score);
            if (MatchGame.getGameData().getFlag("flag.fountain.confetti.level.complete")) {
               victory.startConfetti();
            }
      }

   }
}
