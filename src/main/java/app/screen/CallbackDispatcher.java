/*
 * Runs one of several deferred actions chosen by an integer kind, carrying up to three captured
 * arguments into a later run on whatever thread or action queue the instance is posted to. The
 * constructor only stores the kind and the arguments; run casts them to the types that kind
 * expects, so a caller must pass them in the order the matching case reads them or a
 * ClassCastException follows. Kinds 0 and 1 toggle menu actors and then run an optional callback,
 * kind 3 wires up the ad managers and starts the AppLovin SDK, and the rest forward their
 * arguments to static helpers in the bundled libraries.
 */
package app.screen;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.badlogic.gdx.Gdx;
import com.facebook.ads.AdSettings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.MatchGame;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.load.LoadOperationState;
import com.unity3d.services.core.properties.SdkProperties;
import com.unity3d.services.core.webview.WebView;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.AssetDownloader;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.load.DefaultAdLoader;
import com.vungle.ads.internal.load.DefaultAdLoader$fetchAdMetadata$1;
import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.Response;
import com.vungle.ads.internal.util.ImageLoader;
import com.yandex.div.state.DivStateCacheImpl;

import app.ads2.BannerHost;
import app.ads2.RewardedAdManager;
import app.bonus.AreaButton;
import app.bonus.IconListGroup;
import ads.controller.AdGate;
import ads.controller.AdmobBannerAdapter;
import ads.controller.LauncherSdkInitializer;
import callbacks.ImageCallback;
import ui.menu.PlayButton;

public final class CallbackDispatcher implements Runnable {

    /**
     * Selects the branch in run: 0 to 11 have their own cases, and every other value, including
     * negatives, takes the default branch.
     */
    public final int kind;
    /**
     * Positional payload whose meaning depends on kind; for kind 0, arg0 is the level screen, arg1
     * the icon bar and arg2 an optional callback.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public CallbackDispatcher(int kind, Object a1, Object a2, Object a3) {
        super();
        this.kind = kind;
        arg0 = a1;
        arg1 = a2;
        arg2 = a3;
    }

    @Override
        public void run() {
            switch (kind) {
                case 0:
                    // Hide the icon bar and the menu, then run the callback
                    LevelScreen2 owner = (LevelScreen2) arg0;
                    IconListGroup bar = (IconListGroup) arg1;
                    Runnable callback = (Runnable) arg2;
                    // Both actors are hidden before the callback runs, so the callback already
                    // sees the bar and HUD invisible.
                    bar.setVisible(false);
                    owner.hud.setVisible(false);
                    // Finally invoke
                    if (callback != null) {
                        callback.run();
                    }
                    break;
                case 1:
                    PlayButton btn = (PlayButton) arg0; // Actor
                    AreaButton area = (AreaButton) arg1; // Actor

                    btn.setVisible(true);
                    area.setVisible(true);

                    // arg2 is optional here; with null, only the two actors are shown.
                    if (arg2 != null) {
                        ((Runnable) arg2).run();
                    }
                    break;
                case 2:
                    com.monetization.ads.exo.drm.d.a_2 event = (com.monetization.ads.exo.drm.d.a_2) arg0;
                    com.monetization.ads.exo.drm.d eventDispatcher = (com.monetization.ads.exo.drm.d) arg1;
                    Exception exception = (Exception) arg2;

                    eventDispatcher.a(event.a, event.b, exception);
                    break;
                case 3:
                    AdGate host = (AdGate) arg0;
                    AndroidLauncher activity = (AndroidLauncher) arg1;
                    RelativeLayout bannerHost = (RelativeLayout) arg2;
                    // All three ad formats are switched on first; bannerEnabled is read again
                    // after SDK init to choose between loadBanner and the fallback adapter.
                    host.bannerEnabled = true;
                    host.interstitialEnabled = true;
                    host.rewardedEnabled = true;

                    // Creates the shared BannerHost on first use, or points an existing one at the
                    // current activity; the class lock stops two threads from both creating an
                    // instance.
                    synchronized (BannerHost.class) {
                        BannerHost banners = BannerHost.instance;
                        if (banners == null) {
                            BannerHost.instance = new BannerHost(activity);
                        } else {
                            banners.activity = activity;
                        }
                    }

                    RewardedAdManager rewardedManager = RewardedAdManager.instance;
                    // Same lazy create-or-rebind for the rewarded manager, under its own class
                    // lock.
                    synchronized (RewardedAdManager.class) {
                        rewardedManager = RewardedAdManager.instance;
                        if (rewardedManager == null) {
                            RewardedAdManager.instance = new RewardedAdManager(activity);
                        } else {
                            rewardedManager.activity = activity;
                        }
                    }

                    // The fallback adapter draws into the passed RelativeLayout and is used when
                    // banners are not enabled at the time of SDK init.
                    host.fallback = new AdmobBannerAdapter(activity, bannerHost);
                    // Consent takes the activity's active flag as it is at this moment.
                    host.consentGranted = activity.active;
                    // Start AppLovin lifecycle
                    try {
                        Gdx.app.log("b", "max init");
                        AdSettings.setDataProcessingOptions(new String[]{});
                        AppLovinSdkSettings settings = new AppLovinSdkSettings(activity);
                        settings.getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);
                        settings.getTermsAndPrivacyPolicyFlowSettings().setPrivacyPolicyUri(
                                Uri.parse("https://privacy.studio.example"));
                        settings.getTermsAndPrivacyPolicyFlowSettings().setTermsOfServiceUri(
                                Uri.parse("https://www.privacy.studio.example/terms"));

                        // The settings must be fully configured before getInstance receives them,
                        // and the user id is set before initializeSdk so the SDK starts with it.
                        AppLovinSdk applovin = AppLovinSdk.getInstance(settings, activity);
                        applovin.setMediationProvider("max");
                        applovin.setUserIdentifier(MatchGame.getGameData().getUserId());
                        applovin.initializeSdk(new LauncherSdkInitializer(host, activity));
                        // Set as soon as initializeSdk returns, not from the
                        // LauncherSdkInitializer callback.
                        host.initialized = true;
                        if (host.bannerEnabled) {
                            host.loadBanner();
                        } else {
                            host.fallback.refreshBanner(false);
                        }
                        host.resetAds();
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                    break;
                case 4:
                    // Kinds 4 to 11 and the default only unpack the arguments and pass them, in
                    // the order the helper takes them, to a static method of the named library
                    // class.
                    LoadOperationState.b((LoadOperationState) arg0, (UnityAds.UnityAdsLoadError) arg1,
                            (String) arg2);
                    break;
                case 5:
                    SdkProperties.a((IUnityAdsInitializationListener) arg0,
                            (UnityAds.UnityAdsInitializationError) arg1, (String) arg2);
                    break;
                case 6:
                    WebView.a((WebView) arg0, (String) arg1,
                            (ValueCallback) arg2);
                    break;
                case 7:
                    AssetDownloader.a((AssetDownloader) arg0, (DownloadRequest) arg1,
                            (AssetDownloadListener) arg2);
                    break;
                case 8:
                    BaseAdLoader$assetDownloadListener$1.a((DownloadRequest) arg0, (BaseAdLoader) arg1,
                            (AssetDownloadListener.DownloadError) arg2);
                    break;
                case 9:
                    DefaultAdLoader$fetchAdMetadata$1.a((DefaultAdLoader) arg0, (Placement) arg1,
                            (Response) arg2);
                    break;
                case 10:
                    DefaultAdLoader$fetchAdMetadata$1.b((DefaultAdLoader) arg0,
                            (Throwable) arg1, (Placement) arg2);
                    break;
                case 11:
                    ImageLoader.a((String) arg0, (ImageLoader) arg1,
                            (ImageCallback) arg2);
                    break;
                // Any kind not matched above lands here and is cast as a state-cache call, so a
                // wrong kind shows up as a ClassCastException.
                default:
                    DivStateCacheImpl.a((DivStateCacheImpl) arg0, (String) arg1,
                            (String) arg2);
                    break;
            }
        }
    }
