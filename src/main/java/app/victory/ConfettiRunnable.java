package app.victory;

import app.input.Assets;
import app.progress.LevelStats;
import com.zentafen.three.game.MatchGame;
import core.Physics;

/**
 * Mode 0 only null-checks stars. Any other mode finds "VICTORY_PANEL", refreshes its stats and
 * starts confetti when the fountain-confetti flag is set.
 */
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
            this.stars.getClass();
            break;
         default:
            this.stars.getClass();
            VictoryScreen victory = (VictoryScreen)Physics.stageRoot.getChild("VICTORY_PANEL");
            victory.victoryStats.refresh();
            Assets.starsForScore(LevelStats.score);
            if (MatchGame.getGameData().isFlagSet("flag.fountain.confetti.level.complete")) {
               victory.startConfetti();
            }
      }

   }
}
