// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MobileAds {
    public static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    public static boolean initialized;
    /** What an impression of each ad unit earns, as the ad network would pay it; a run sets it (none: no paid event). */
    public static final Map<String, AdValue> paidValues = new HashMap<>();
    public static void initialize(Context context) {
        // This only sets a flag; unlike the real SDK, nothing is started and no completion is
        // reported.
        initialized = true;
    }
    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
    /** The paid event that follows an impression of the ad unit, with the value the unit was given. */
    public static void reportPaid(String adUnitId, OnPaidEventListener listener) {
        AdValue value = paidValues.get(adUnitId);
        if (value != null && listener != null) {
            listener.onPaidEvent(value);
        }
    }
}
