// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;
import java.net.HttpURLConnection;

public final class ConfigRealtimeHttpClient {
    public static Task a(HttpURLConnection connection, InstallationTokenResult token) {
        return Task.forResult(null);
    }
}
