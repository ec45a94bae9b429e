// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Remote config: fetchAndActivate posts to the backend's fetch address (a host that
 * localserver.HostMap sends to this machine; unmapped, the fetch fails as with no network) and
 * activates the entries it answers; a key not activated reads its default.
 */
public final class FirebaseRemoteConfig {
    public static final String FETCH_URL = "https://firebaseremoteconfig.googleapis.com/v1/projects/0/namespaces/firebase:fetch";
    private static FirebaseRemoteConfig instance;
    public final Map<String, Object> defaults = new HashMap<>();
    /** The values of the last fetch, activated. */
    public final Map<String, Object> activated = new HashMap<>();
    public FirebaseRemoteConfigSettings settings;
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }
    /**
     * Only stores the settings. Their minimum fetch interval is never consulted by
     * fetchAndActivate, whereas the Firebase SDK serves cached values instead of fetching again
     * within that interval.
     */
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
    /** Fetches the template and activates it; the task answers whether the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        try {
            String target = localserver.HostMap.route(FETCH_URL);
            if (target == null) {
                throw new IOException("No route to " + FETCH_URL);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{\"sdkVersion\":\"21.0.0\"}".getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                throw new IOException("Fetch failed: HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            Map<String, Object> fetched = new HashMap<>();
            JsonValue entries = new JsonReader().parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).get("entries");
            for (JsonValue entry = entries == null ? null : entries.child; entry != null; entry = entry.next) {
                fetched.put(entry.name, entry.asString());
            }
            synchronized (defaults) {
                boolean changed = !fetched.equals(activated);
                activated.clear();
                activated.putAll(fetched);
                return Task.forResult(changed);
            }
        } catch (Exception e) {
            return Task.forException(e);
        }
    }
    private Object value(String key) {
        synchronized (defaults) {
            return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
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
            for (Map<String, Object> values : new Map[] {defaults, activated}) {
                for (String key : values.keySet()) {
                    if (prefix == null || key.startsWith(prefix)) {
                        keys.add(key);
                    }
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
