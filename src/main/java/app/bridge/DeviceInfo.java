/*
 * Supplies device and app facts to the platform-info interface from the launcher activity. Display
 * metrics and the installer package are read once in the constructor, so the screen size reflects
 * the display at creation. Advertising-ID data is fetched lazily by whichever of isLimitAdTracking
 * or getAdvertisingId runs first and is cached in adInfo for both; a failed fetch leaves it null,
 * so the next call tries again. Memory, network state and raw resources are read fresh on each
 * call.
 */
package app.bridge;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import app.loading.PlatformInfoHolder;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;

import java.io.InputStream;

public final class DeviceInfo implements PlatformInfoHolder.PlatformInfo {

  // --- Instance Fields ---
  public AndroidLauncher launcher;
  /**
   * Null when the system has no installer recorded for the package, and getInstallStore then
   * returns null.
   */
  public String installerPackage;
  /**
   * Shared advertising-ID cache, null until a fetch succeeds.
   */
  public Info adInfo;
  public DisplayMetrics metrics;

  // --- Constructors ---
  public DeviceInfo(AndroidLauncher context) {
    this.launcher = context;
    this.metrics = new DisplayMetrics();

    // getMetrics fills the passed DisplayMetrics in place.
    context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    installerPackage =
        launcher.getPackageManager().getInstallerPackageName(launcher.getPackageName());
  }

  // --- Interface Implementation ---
  // Total device memory in megabytes, or 0 if it cannot be read.
  @Override
  public final int getTotalMemoryMb() {
    try {
      ActivityManager mgr = (ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE);
      MemoryInfo mem = new MemoryInfo();
      mgr.getMemoryInfo(mem);
      // totalMem is in bytes, and integer division truncates: 3,221,225,472 bytes gives 3072 MB.
      return (int) (mem.totalMem / (1024 * 1024));
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
      return 0;
    }
  }

  // Screen height in pixels.
  @Override
  public final int getScreenHeight() {
    return metrics.heightPixels;
  }

  // Screen width in pixels.
  @Override
  public final int getScreenWidth() {
    return metrics.widthPixels;
  }

  // Current network state as last reported to the launcher.
  @Override
  public final int getConnectionType() {
    // launchState holds the raw network type last passed to NetworkListener.onNetworkChanged.
    return launcher.launchState;
  }

  // Whether the user has limited ad tracking.
  @Override
  public final boolean isLimitAdTracking() {
    if (adInfo == null) {
      synchronized (this) {
        Info info = null;
        try {
          // getAdvertisingIdInfo blocks on Play services and throws when called on the main
          // thread; that failure and any other is caught, which leaves adInfo null so a later call
          // retries.
          info = AdvertisingIdClient.getAdvertisingIdInfo(launcher);
        } catch (Exception e) {
          e.printStackTrace();
          FirebaseCrashlytics.getInstance().recordException(e);
        }
        adInfo = info;
      }
    }

    // Without ad info the answer is false.
    return adInfo != null && adInfo.isLimitAdTrackingEnabled();
  }

  @Override
  public final String getAppVersion() {
    // Fixed string, not read from the package manager.
    return "1.4.15.10";
  }

  @Override
  public final String getAdvertisingId() {
    if (adInfo == null) {
      synchronized (this) {
        Info info = null;
        try {
          info = AdvertisingIdClient.getAdvertisingIdInfo(launcher);
        } catch (Exception e) {
          e.printStackTrace();
          FirebaseCrashlytics.getInstance().recordException(e);
        }
        adInfo = info;
      }
    }

    // "error" marks a failed fetch and "none" a fetch that returned no ID, so callers can tell the
    // two apart.
    if (adInfo == null) {
      return "error";
    }

    String adId = adInfo.getId();
    return adId == null ? "none" : adId;
  }

  // Android release version string.
  @Override
  public final String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  // Package name of the store that installed the app.
  @Override
  public final String getInstallStore() {
    return installerPackage;
  }

  @Override
  public final String getPlatform() {
    return "android";
  }

  @Override
  public final String getBundleId() {
    return launcher.getPackageName();
  }

  @Override
  public final String getManufacturer() {
    return Build.MANUFACTURER;
  }

  @Override
  public final String getModel() {
    return Build.MODEL;
  }

  @Override
  public final InputStream getInputStream(String name) {
    Resources res = launcher.getResources();
    // getIdentifier returns 0 when no raw resource has that name, and openRawResource then throws
    // Resources.NotFoundException.
    int id = res.getIdentifier(name, "raw", launcher.getPackageName());
    return res.openRawResource(id);
  }

  /**
   * Nothing is released on pause.
   */
  @Override
  public final void onPause() {}
}
