// Stand-in for Firebase (com.google.firebase), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.firebase.perf.v1;

public final class NetworkRequestMetric {
}
