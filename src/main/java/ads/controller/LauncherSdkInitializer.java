/*
 * The SDK start callback typed to AdGate. Setting initialized lets the gate's periodic
 * checkAutoInterstitial begin loading ads, which it skips before this call. The configuration is
 * not read.
 */
package ads.controller;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.zentafen.three.game.AndroidLauncher;

/**
 * AdGate's SDK start: marks the gate initialised once the SDK is up.
 */
public final class LauncherSdkInitializer implements AppLovinSdk.SdkInitializationListener {
    public final AdGate host;
    public final AndroidLauncher activity;

    public LauncherSdkInitializer(AdGate host, AndroidLauncher activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        host.initialized = true;
    }
}
