/*
 * Reacts to network-type changes by storing the raw type on the launcher, treating types 1 and 2
 * as connected, and passing that flag to the tracker. On a connected type it restores billing,
 * marking the manager connected when its client is ready and reconnecting it otherwise, and then
 * tells VANSystem that the network is back.
 */
package app.bridge;

import billing.BillingLifecycle;

import com.zentafen.three.game.AndroidLauncher;
import com.velnedex.vanEvents.VANSystem;

import net.AdVisibilityListener;

public final class NetworkListener implements AdVisibilityListener {

  // --- Instance Fields ---
  public final AndroidLauncher launcher;

  // --- Constructors ---
  public NetworkListener(AndroidLauncher activity) {
    this.launcher = activity;
  }

  // --- Interface Implementation ---
  @Override
  public final void onNetworkChanged(int networkType) {
    launcher.launchState = networkType;
    boolean isActive = networkType == 1 || networkType == 2;
    launcher.active = isActive;
    AndroidLauncher activity = launcher;
    activity.tracker.setAllowed(activity.active);
    if (launcher.active) {
      BillingLifecycle billingManager =
          launcher.billingManager;
      // Billing is skipped while the launcher has no billing manager yet.
      if (billingManager != null) {
        boolean ready = billingManager.billingClient.isReady();
        if (ready) {
          billingManager.connectionState = 1;
        }
        if (!ready) {
          launcher.billingManager.connect();
        }
      }
      VANSystem.getInstance().onNetworkBack();
    }
  }
}
