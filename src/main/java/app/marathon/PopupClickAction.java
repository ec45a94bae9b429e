package app.marathon;

import popups.PopupManager;

/**
 * One class serves both marathon popup hooks. The close button uses mode 0 and the countdown uses
 * mode 1.
 */
public final class PopupClickAction implements Runnable {
   public final MarathonPopup popup;
   public final int mode;

   public PopupClickAction(MarathonPopup popup, int mode) {
      this.mode = mode;
      this.popup = popup;
   }

   // Mode 0 closes the popup; any other mode removes it through the popup manager.
   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         this.popup.dismiss();
         return;
      default:
         PopupManager.getInstance().remove(this.popup);
         return;
      }
   }
}
