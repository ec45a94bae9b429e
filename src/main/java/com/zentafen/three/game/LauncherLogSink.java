/*
 * Implements the game's analytics and logging interface on Android. Each interface method turns
 * its call into a task run on the activity's UI thread instead of doing the work on the caller's
 * thread. toBundle converts the game's PooledBundle key/value store into an Android Bundle.
 */
package com.zentafen.three.game;

import android.os.Bundle;

import androidx.appcompat.widget.k;

import app.bridge.AnalyticsEventTask;
import app.bridge.StringTask;
import app.util.PooledBundle;

import com.applovin.impl.sdk.utils.i0_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class LauncherLogSink implements Analytics.AnalyticsTracker {
    public AndroidLauncher launcher;

    public LauncherLogSink(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void logMessage(String message) {
        launcher.runOnUiThread(new StringTask(message, 0));
    }

    @Override
    public void recordException(Throwable th) {
        launcher.runOnUiThread(new k(th, 26));
    }

    @Override
    public void setUserId(String identifier) {
        launcher.runOnUiThread(new StringTask(identifier, 1));
    }

    @Override
    public void trackEvent(PooledBundle extra) {
        launcher.runOnUiThread(new AnalyticsEventTask(this, extra, 1));
    }

    @Override
    public void trackBatch(PooledBundle... batch) {
        launcher.runOnUiThread(new i0_2(13, this, batch));
    }

    @Override
    public void setUserProperties(String[]... properties) {
        launcher.runOnUiThread(new i0_2(12, this, properties));
    }

    @Override
    public void trackAdRevenueEvent(PooledBundle extra) {
        launcher.runOnUiThread(new AnalyticsEventTask(this, extra, 0));
    }

    /**
     * Copies each entry according to the runtime type of its value. A null value becomes a null
     * string, and any type not listed, such as Float or a List, is skipped without error. For
     * example, key "level" holding Integer 5 becomes putInt("level", 5). Any exception is reported
     * to Crashlytics, and the entries copied so far are still returned.
     */
    public static Bundle toBundle(PooledBundle extra) {
        Bundle bundle = new Bundle();
        try {
            for (int i = 0; i < extra.size; i++) {
                Object o = extra.getValue(i);
                // Inside the loop i is always in range, so n is always keys[i]; the cast requires
                // the keys to be strings, and any other key type throws into the catch.
                String n = (String) (i >= 0 && i < extra.size ? extra.keys[i] : null);
                if (o == null) {
                    bundle.putString(n, null);
                } else if (o instanceof Boolean) {
                    bundle.putBoolean(n, (Boolean) o);
                } else if (o instanceof Integer) {
                    bundle.putInt(n, (Integer) o);
                } else if (o instanceof Long) {
                    bundle.putLong(n, (Long) o);
                } else if (o instanceof Double) {
                    bundle.putDouble(n, (Double) o);
                } else if (o instanceof String) {
                    bundle.putString(n, (String) o);
                } else if (o instanceof boolean[]) {
                    bundle.putBooleanArray(n, (boolean[]) o);
                } else if (o instanceof int[]) {
                    bundle.putIntArray(n, (int[]) o);
                } else if (o instanceof long[]) {
                    bundle.putLongArray(n, (long[]) o);
                } else if (o instanceof double[]) {
                    bundle.putDoubleArray(n, (double[]) o);
                } else if (o instanceof String[]) {
                    bundle.putStringArray(n, (String[]) o);
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return bundle;
    }
}
