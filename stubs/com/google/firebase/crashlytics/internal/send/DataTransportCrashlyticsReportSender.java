// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

public final class DataTransportCrashlyticsReportSender {
    public static byte[] a(CrashlyticsReport report) {
        return new byte[0];
    }
}
