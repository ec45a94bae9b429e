// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/** Performance monitoring is off here. A connection (not opened yet) whose host localserver.HostMap sends to this machine is swapped for one to that address; any other host fails, as under localserver.HostMappedNet. */
public final class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) throws IOException {
        if (connection instanceof URLConnection) {
            String url = ((URLConnection) connection).getURL().toString();
            String target = localserver.HostMap.route(url);
            if (target == null) {
                throw new IOException("No route to " + url);
            }
            // Settings already made on the given connection are not carried over to this new one.
            return new URL(target).openConnection();
        }
        return connection;
    }
}
