/*
 * Handles one bridge event by an action code fixed at construction, always acting on the launcher
 * of the shared EventBridge. Code 0 posts a runnable built from the holder and the params to the
 * launcher's UI thread. Code 1 shows an ad while the launcher is marked active and shows a toast
 * otherwise, and code 2 enables ads. Codes 3 and 4 set the personalized-ads user property; 3 also
 * turns analytics collection on, while 4 sets the ad request configuration again from a copy of
 * the current one. Any other code asks for external-storage write permission.
 */
package app.bridge;

import android.Manifest;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import ads.AdsHelper;

import com.applovin.impl.sdk.utils.i0_2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.EventBridge;
import app.util.PooledBundle;

public final class ActionCallback implements EventBridge.Handler {

  // --- Instance Fields ---
  public final int action;
  /**
   * Supplies the launcher for every branch except code 2, so a null holder fails all the other
   * codes.
   */
  public final EventBridge holder;

  // --- Constructors ---
  public ActionCallback(EventBridge handler, int action) {
    this.action = action;
    this.holder = handler;
  }

  // --- Interface Implementation ---
  @Override
  public final void handle(PooledBundle params) {
    switch (action) {
      case 0:
        EventBridge handler2 = holder;
        handler2.launcher.runOnUiThread(new i0_2(16, handler2, params));
        break;
      case 1:
        AndroidLauncher androidLauncher2 = holder.launcher;
        // The active flag is set by NetworkListener and is true only for network types 1 and 2.
        if (androidLauncher2.active) {
          AdsHelper.getInstance().showAd("none");
        } else {
          Toast.makeText(androidLauncher2.getApplicationContext(), "No internet.Try again later", 0)
              .show();
        }
        // Returning here has the same effect as break, since nothing follows the switch.
        return;
      case 2:
        AdsHelper.getInstance().setEnabled(true);
        break;
      case 3:
        AndroidLauncher activity5 = holder.launcher;
        // Calling getClass() does nothing except throw NullPointerException when the launcher is
        // null, before any Firebase call runs.
        activity5.getClass();
        FirebaseAnalytics.getInstance(activity5)
            .setUserProperty("allow_personalized_ads", String.valueOf(true));
        FirebaseAnalytics.getInstance(activity5).setAnalyticsCollectionEnabled(true);
        break;
      case 4:
        AndroidLauncher activity6 = holder.launcher;
        activity6.getClass();
        // The builder starts from the current global configuration, so settings made elsewhere are
        // kept when it is set back below.
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        FirebaseAnalytics.getInstance(activity6)
            .setUserProperty("allow_personalized_ads", String.valueOf(true));
        MobileAds.setRequestConfiguration(builder.build());
        break;
      default:
        EventBridge handler3 = holder;
        // Runtime permission checks exist only from API 23; on older devices the permission is
        // granted at install and this branch does nothing.
        if (Build.VERSION.SDK_INT >= 23) {
          AndroidLauncher androidLauncher =
              handler3.launcher;
          int type = 1;
          int externalPermission =
              androidLauncher.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
          // 0 is PackageManager.PERMISSION_GRANTED, so any other result means the permission is
          // missing.
          if (externalPermission != 0) {
            // When the system reports that a rationale should be shown, the user is pointed to App
            // Settings with a long toast (duration 1) and no new request is made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                handler3.launcher, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              Toast.makeText(
                      handler3.launcher,
                      "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.",
                      type)
                  .show();
            } else {
              // Request code 1 identifies this request when the activity receives the permission
              // result.
              ActivityCompat.requestPermissions(
                  handler3.launcher,
                  new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  1);
            }
          }
        }
    }
  }
}
