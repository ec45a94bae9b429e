// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;

public final class SessionReportingCoordinator {
    public static boolean a(SessionReportingCoordinator coordinator, Task task) {
        return false;
    }
}
