// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Remote config with no server: fetches succeed at once and change nothing, so every value is the default it was given. */
public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    public final Map<String, Object> defaults = new HashMap<>();
    public FirebaseRemoteConfigSettings settings;
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Task.forResult(null);
    }
    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.clear();
            if (values != null) {
                defaults.putAll(values);
            }
        }
        return Task.forResult(null);
    }
    /** Nothing new is fetched, so nothing is activated: the task answers false. */
    public Task<Boolean> fetchAndActivate() {
        return Task.forResult(Boolean.FALSE);
    }
    private Object value(String key) {
        synchronized (defaults) {
            return defaults.get(key);
        }
    }
    public String getString(String key) {
        Object v = value(key);
        return v == null ? "" : String.valueOf(v);
    }
    public boolean getBoolean(String key) {
        Object v = value(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        String s = v == null ? "" : String.valueOf(v).trim().toLowerCase();
        return s.equals("true") || s.equals("1") || s.equals("yes") || s.equals("on") || s.equals("y");
    }
    public long getLong(String key) {
        Object v = value(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0L : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
    public double getDouble(String key) {
        Object v = value(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? 0.0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        synchronized (defaults) {
            for (String key : defaults.keySet()) {
                if (prefix == null || key.startsWith(prefix)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }
    public static Task a(ConfigFetchHandler.FetchResponse response) {
        return Task.forResult(null);
    }
    public static Task c(ConfigFetchHandler.FetchResponse response) {
        return Task.forResult(null);
    }
    public static Task e(ConfigContainer container) {
        return Task.forResult(null);
    }
    public static Object h(Task first, Task second) {
        return null;
    }
}
