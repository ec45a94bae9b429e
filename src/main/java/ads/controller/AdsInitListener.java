/*
 * The SDK start callback for a plain AdManager. Once it has run, the manager's periodic
 * checkAutoInterstitial starts loading the full-screen ads. The configuration is not read.
 */
package ads.controller;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * AdManager's SDK start: marks the manager initialised.
 */
public final class AdsInitListener implements AppLovinSdk.SdkInitializationListener {
    public final AdManager manager;

    public AdsInitListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        manager.initialized = true;
    }
}
