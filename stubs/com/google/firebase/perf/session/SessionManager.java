// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.perf.session;

import android.content.Context;

public final class SessionManager {
    public static void b(SessionManager manager, Context context, PerfSession session) {
    }
}
