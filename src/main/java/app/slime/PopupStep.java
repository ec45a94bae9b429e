/*
 * Runs one numbered step of ContestInfoPopup's open and close sequences. Step 0 clears closing,
 * step 1 schedules step 6 through Physics.schedule, and step 2 marks the popup dismissed. Step 5
 * clears opening, and steps 3 and 4 do nothing.
 */
package app.slime;

import physics.Physics;
import app.screen.GameScreen;

public final class PopupStep implements Runnable {
   public final int stepId;
   public final ContestInfoPopup owner;

   public PopupStep(ContestInfoPopup owner, int stepId) {
      this.stepId = stepId;
      this.owner = owner;
   }

   @Override
   public final void run() {
      ContestInfoPopup popup = this.owner;
      boolean hasPending = false;
      switch(this.stepId) {
      case 0:
         popup.closing = false;
         break;
      case 1:
         if (GameScreen.instance != null) {
            if (popup.pendingId != 0) {
               hasPending = true;
            }
         }

         // The flag is true only when a game screen exists and pendingId is non-zero. Step 6, like
         // any stepId outside 0-5, falls to the default branch.
         Physics.schedule(hasPending, new PopupStep(popup, 6));
         break;
      case 2:
         popup.dismissed = true;
         break;
      case 3:
         break;
      case 4:
         break;
      case 5:
         popup.opening = false;
         break;
      default:
         // Hands the value taken on open back to the game screen.
         GameScreen.instance.applyMoves(popup.pendingId);
         break;
      }

   }
}
