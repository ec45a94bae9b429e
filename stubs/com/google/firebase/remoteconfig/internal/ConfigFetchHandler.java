// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import java.util.Date;
import java.util.Map;

public class ConfigFetchHandler {
    public static Task b(FetchResponse response, ConfigContainer container) {
        return Task.forResult(null);
    }
    public static Task d(ConfigFetchHandler handler, Date date, Task task) {
        return Task.forResult(null);
    }
    public static Task e(ConfigFetchHandler handler, Map map, Task task) {
        return Task.forResult(null);
    }

    public static final class FetchResponse {
    }
}
