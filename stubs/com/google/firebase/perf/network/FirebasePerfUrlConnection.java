// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/** Performance monitoring is off here. A connection (not opened yet) whose host localserver.HostMap sends to this machine is swapped for one to that address; any other is handed back as it is. */
public final class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) throws IOException {
        if (connection instanceof URLConnection) {
            String target = localserver.HostMap.route(((URLConnection) connection).getURL().toString());
            if (target != null) {
                return new URL(target).openConnection();
            }
        }
        return connection;
    }
}
