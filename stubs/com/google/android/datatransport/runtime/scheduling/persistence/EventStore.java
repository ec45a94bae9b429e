// Stand-in for Google Data Transport (com.google.android.datatransport), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.datatransport.runtime.scheduling.persistence;

public interface EventStore {
    int cleanUp();
}
