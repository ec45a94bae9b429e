// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry serves as a jar: it keeps what it is given in memory and sends nothing.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;


public final class Adjust {
    /** Every event and ad revenue tracked, in order. */
    public static final List<Object> tracked = new ArrayList<>();
    /** True between onResume and onPause. */
    public static boolean resumed;

    private Adjust() {
    }

    public static void trackEvent(AdjustEvent event) {
        // Kept even with no SDK start; Adjust drops events tracked before initialisation.
        synchronized (tracked) {
            tracked.add(event);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        synchronized (tracked) {
            tracked.add(adRevenue);
        }
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
