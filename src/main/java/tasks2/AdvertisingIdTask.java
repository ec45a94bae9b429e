/*
 * Runs a task that reads two values for a context through a_2.N and a_2.O. Non-empty results are
 * stored on b under "gaid", as a string, and "lat", as a boolean. A null context skips both reads,
 * and any Exception is swallowed.
 */
package tasks2;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.environment.globaldata.b;

public final class AdvertisingIdTask implements Runnable {
    public final b task;
    public final Context context;

    public AdvertisingIdTask(b task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            b metaData = task;
            Context appContext = context;
            metaData.getClass();
            if (appContext != null) {
                String advertisingId = com.ironsource.services.a_2.N(appContext);
                if (!TextUtils.isEmpty(advertisingId)) {
                    metaData.a("gaid", advertisingId);
                }
                String limitTracking = com.ironsource.services.a_2.O(appContext);
                if (!TextUtils.isEmpty(limitTracking)) {
                    // parseBoolean gives true only for "true" in any letter case; any other
                    // non-empty text stores false.
                    metaData.a("lat", Boolean.parseBoolean(limitTracking));
                }
            }
        } catch (Exception ignored) {
        }
        // This runs after the catch, so b_3 is reset to false even when an Exception was
        // swallowed.
        task.b_3.set(false);
    }
}
