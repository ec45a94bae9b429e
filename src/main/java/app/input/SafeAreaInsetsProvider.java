/*
 * Reports screen safe-area insets in game units. The side inset is a fixed dimension resource. The
 * top and bottom insets come from the window's display cutout on API 28 and later, divided by
 * Assets.getScale. Older devices, missing insets or missing cutouts give 0, and errors are
 * recorded to Crashlytics and also give 0.
 */
package app.input;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;

public final class SafeAreaInsetsProvider extends ScreenMetrics.MetricsProvider {
   public AndroidLauncher launcher;

   public SafeAreaInsetsProvider(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public final float getSideInset() {
      // The resource is returned as raw pixels, without division by Assets.getScale.
      return this.launcher.getResources().getDimensionPixelSize(2131165308);
   }

   @Override
   public final float getBottomInset() {
      int bottomInset = 0;

      try {
         // DisplayCutout exists only from API 28, so older devices report no bottom inset.
         if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = this.launcher.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
               DisplayCutout cutout = insets.getDisplayCutout();
               if (cutout != null) {
                  bottomInset = cutout.getSafeInsetBottom();
               }
            }
         }
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      }

      // Pixels become game units. For example, 96 px at scale 2 gives 48.
      return bottomInset == 0 ? 0.0F : bottomInset / Assets.getScale();
   }

   @Override
   public final float getTopInset() {
      try {
         if (Build.VERSION.SDK_INT < 28) {
            return 0.0F;
         } else {
            WindowInsets insets = this.launcher.getWindow().getDecorView().getRootWindowInsets();
            if (insets == null) {
               return 0.0F;
            } else {
               DisplayCutout cutout = insets.getDisplayCutout();
               if (cutout == null) {
                  return 0.0F;
               } else {
                  return cutout.getSafeInsetTop() / Assets.getScale();
               }
            }
         }
      } catch (Exception e) {
         // Failures are logged and treated as no inset.
         FirebaseCrashlytics.getInstance().recordException(e);
         return 0.0F;
      }
   }
}
