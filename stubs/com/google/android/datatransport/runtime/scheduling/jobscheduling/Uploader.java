// Stand-in for Google Data Transport (com.google.android.datatransport), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.Map;

public final class Uploader {
    public static Object c(Uploader uploader, Map map) {
        return null;
    }
    public static Object g(Uploader uploader, Iterable events) {
        return null;
    }
    public static Object i(Uploader uploader) {
        return null;
    }
}
