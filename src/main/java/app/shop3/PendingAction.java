/*
 * Holds one lazily created, shared slot for a close callback and a code. runPending runs any
 * stored callback once and then clears both fields, so a repeat call does nothing until setPending
 * stores a new callback.
 */
package app.shop3;

public final class PendingAction {

   public static PendingAction instance;
   public Runnable onClose;
   public int pendingCode;

   public static PendingAction getInstance() {
      if (instance == null) {
         PendingAction pendingAction = new PendingAction();
         instance = pendingAction;
      }
      return instance;
   }

   public static void runPending() {
      var action = getInstance().onClose;
      if (action != null) {
         action.run();
      }
      PendingAction instance = getInstance();
      instance.onClose = null;
      instance.pendingCode = 0;
   }

   public static void setPending(Runnable runnable) {
      getInstance().onClose = runnable;
   }
}
