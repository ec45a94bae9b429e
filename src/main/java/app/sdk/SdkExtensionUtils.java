/*
 * Returns the platform's SDK extension version for the queried extension, or 0 when the device is
 * below API level 30, where SdkExtensions does not exist, or when the query throws.
 */
package app.sdk;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkExtensionUtils
{

    @SuppressLint("WrongConstant")
    public static int getExtensionVersion() {
        int currentSdk = Build.VERSION.SDK_INT;
        if (currentSdk < 30) {
            return 0;
        }

        try {
            return SdkExtensions.getExtensionVersion(1000000);
        } catch (Exception ignored) {
            return 0;
        }
    }
}
