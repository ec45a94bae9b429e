// Stand-in for AndroidX (androidx.core.app), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.core.app;

import android.app.Activity;
import android.os.Build;

public final class ActivityCompat {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 this drops the request; AndroidX still reports results.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
