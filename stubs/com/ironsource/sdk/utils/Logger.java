// Stand-in for the ironSource SDK (com.ironsource), which no registry serves as a jar.
// It has only the members that the program calls.
package com.ironsource.sdk.utils;

/** Writes to the Android log. */
public final class Logger {
    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
