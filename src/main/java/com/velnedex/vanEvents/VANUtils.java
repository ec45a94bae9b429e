/*
 * Turns a numeric precision code into its upper-case name for an event field, with one fallback
 * for every unlisted code, including 0 and negatives.
 */
package com.velnedex.vanEvents;

/**
 * Helpers for VAN event fields.
 */
public final class VANUtils {

    /**
     * The name of an ad revenue's precision type: 1 estimated, 2 publisher provided, 3 precise,
     * anything else unknown.
     */
    public static String getPrecisionType(int precisionType) {
        switch (precisionType) {
            case 1:
                return "ESTIMATED";
            case 2:
                return "PUBLISHER_PROVIDED";
            case 3:
                return "PRECISE";
            default:
                return "UNKNOWN";
        }
    }
}
