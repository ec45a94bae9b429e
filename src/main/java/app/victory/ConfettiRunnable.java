/*
 * Runnable bound to a StarRatingAnimated, with a mode that picks its work. Mode 0, the one
 * StarRatingAnimated.hide passes to Physics.schedule, only dereferences stars. Any other mode has
 * the victory panel's victoryStats schedule a collect and starts confetti when the level-complete
 * confetti flag is on.
 */
package app.victory;

import app.input.Assets;
import app.progress.LevelStats;
import com.zentafen.three.game.MatchGame;
import physics.Physics;

public final class ConfettiRunnable implements Runnable {
   public final int mode;
   public final StarRatingAnimated stars;

   public ConfettiRunnable(StarRatingAnimated stars, int mode) {
      this.mode = mode;
      this.stars = stars;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            // getClass dereferences stars, so a null stars throws NullPointerException here.
            this.stars.getClass();
            break;
         default:
            this.stars.getClass();
            VictoryScreen victory = (VictoryScreen)Physics.panelLayout.getChild("VICTORY_PANEL");
            victory.victoryStats.scheduleCollect();
            Assets.starsForScore(LevelStats.score);
            if (MatchGame.getGameData().getFlag("flag.fountain.confetti.level.complete")) {
               victory.startConfetti();
            }
      }

   }
}
