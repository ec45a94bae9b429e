// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.sdk;

import android.content.Context;

/** No ad network here: the SDK initialises at once and reports that to its listener. */
public final class AppLovinSdk {
    private static AppLovinSdk instance;
    public final Context context;
    public AppLovinSdkSettings settings;
    public String mediationProvider;
    public String userIdentifier;
    public boolean initialized;
    AppLovinSdk(Context context) {
        this.context = context;
    }
    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }
    public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = getInstance(context);
        sdk.settings = settings;
        return sdk;
    }
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        getInstance(context).initializeSdk(listener);
    }
    public void setMediationProvider(String provider) {
        this.mediationProvider = provider;
    }
    public void setUserIdentifier(String id) {
        this.userIdentifier = id;
    }
    public boolean isInitialized() {
        return initialized;
    }
    public void initializeSdk(SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            // This runs on the calling thread before initializeSdk returns, while the AppLovin SDK
            // delivers this callback asynchronously once initialisation finishes.
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        }
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
