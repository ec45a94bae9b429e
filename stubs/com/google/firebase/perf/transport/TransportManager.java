// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;

public final class TransportManager {
    public static void a(TransportManager manager, GaugeMetric metric, ApplicationProcessState state) {
    }
    public static void e(TransportManager manager, NetworkRequestMetric metric, ApplicationProcessState state) {
    }
    public static void f(TransportManager manager, TraceMetric metric, ApplicationProcessState state) {
    }
}
