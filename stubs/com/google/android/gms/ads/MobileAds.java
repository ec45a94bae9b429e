// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    public static boolean initialized;
    public static void initialize(Context context) {
        initialized = true;
    }
    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
