/*
 * Hosts the libGDX match game in an Android activity and connects it to the Android-side services
 * it calls. onCreate installs static providers and sinks, then builds the game view inside a
 * full-screen RelativeLayout. It then updates stored launch data and starts ads, billing and
 * connectivity monitoring. onResume refetches remote config at most once an hour, and onResume and
 * onPause pass the matching calls to Adjust. onDestroy ends the billing connection, tears down the
 * ad layer and the connectivity receiver, and nulls the bridge, billing and receiver fields.
 */
package com.zentafen.three.game;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.input.CallbackHolder;
import app.input.CountryCodeProvider;
import app.input.EmulatorDetector;
import app.input.RemoteConfigWrapper;
import app.input.SafeAreaInsetsProvider;
import app.input.ScreenMetrics;
import app.input.SessionInfoCollector;
import app.input.TimeSignature;

import billing.BillingLifecycle;
import app.billing.BillingManager;
import app.bridge.DeviceInfo;
import app.bridge.GameConstants;
import app.bridge.NetworkListener;
import app.bridge.RemoteConfig;
import app.bridge.SessionTracker;
import app.loading.PlatformInfoHolder;
import app.util.CountryProvider;
import app.util.EventQueue;
import ui.ViewBinder;
import ui.ViewBinderHolder;
import ads.controller.AdGate;
import ads.AdsHelper;
import registry.AdListenerRegistry;
import purchase.PurchaseManager;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.UUID;

public class AndroidLauncher extends AndroidApplication {
    public RelativeLayout layout;
    public EventQueue tracker;
    public EventBridge eventBridge;
    public View gameView;
    /**
     * Billing connection owner, built and connected in onCreate; onDestroy closes it and then sets
     * it to null, which is why onDestroy checks it for null first.
     */
    public BillingLifecycle billingManager;
    public int launchState;
    public boolean active;
    /**
     * Registered for connectivity broadcasts in onCreate, where a NetworkListener is added to its
     * listener list; onDestroy clears that list before unregistering it.
     */
    public AdListenerRegistry connectivityReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On API 28 (Android 9) and above, content is laid out behind a translucent status bar and
        // into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // These static hooks are set before the game view is created and give game-side code its
        // route to Android services; several of them hold a reference to this activity.
        ScreenMetrics.provider = new SafeAreaInsetsProvider(this);
        TimeSignature.clock = new SessionInfoCollector(this);
        tracker = new EventQueue();
        CallbackHolder.listener = tracker;
        eventBridge = new EventBridge(this);
        GameEvents.sink = eventBridge;
        PlatformInfoHolder.instance = new DeviceInfo(this);
        Analytics.instance = new LauncherLogSink(this);
        CountryProvider.provider = new CountryCodeProvider(AndroidLauncher.this.getContext());
        // The remote config source that onResume's fetch goes through (Firebase Remote Config).
        RemoteConfig.configSource = new RemoteConfigWrapper(this);
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(mainParams);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // Immersive mode is turned on unless GameConstants.maxLevel equals the device's SDK level.
        if (GameConstants.maxLevel!= Build.VERSION.SDK_INT) {
            cfg.useImmersiveMode = true;
        }
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        // initializeForView returns the rendering view for the shared MatchGame instance instead
        // of making it the content view, so it can sit in the RelativeLayout that is also handed
        // to AdGate.
        gameView = initializeForView(MatchGame.instance, cfg);
        Gdx.app.setLogLevel(Application.LOG_NONE);
        RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameView.setLayoutParams(gameParams);
        View androidGraphics = gameView;
        layout.addView(androidGraphics);
        // Locking on the game instance keeps these preference updates from interleaving with other
        // code that synchronizes on it. init.counter counts onCreate calls: a stored 4 becomes 5,
        // and a missing key reads as 0 and is stored as 1.
        synchronized (MatchGame.instance) {
            MatchGame.instance.sessionCounter = new SessionTracker();
            PlayerProgress pd = MatchGame.getGameData();
            int c = pd.prefs.getInteger("init.counter", 0);
            c += 1;
            pd.prefs.putInteger("init.counter", c).flush();
            pd = MatchGame.getGameData();
            // The user id is created only when none is stored, and it is reported to the analytics
            // sink at that point; later launches keep the stored value.
            if (!pd.prefs.contains("user.id")) {
                String dc = UUID.randomUUID().toString();
                pd.prefs.putString("user.id", dc).flush();
                Analytics.instance.setUserId(dc);
            }
            MatchGame.trackFirstSession();
        }
        setContentView(layout);
        connectivityReceiver = new AdListenerRegistry();
        AdsHelper.adsBase = new AdGate(this, layout);
        addLifecycleListener(new EmulatorDetector(this));
        // The client is built with the lifecycle object as its purchases listener and with pending
        // purchases enabled. It must exist before connect() runs and before PurchaseManager wraps
        // the lifecycle object, and retryCount is reset to 0 before connecting.
        billingManager = new BillingLifecycle(this);
        Log.d("BillingLifecycle", "ON_CREATE");
        billingManager.retryCount = 0;
        billingManager.billingClient = BillingClient.newBuilder(billingManager.context).setListener(billingManager).enablePendingPurchases().build();
        billingManager.connect();
        PurchaseManager.instance = new BillingManager(this, billingManager);
        // a stored age means the user has passed the agreement screen
        if (MatchGame.getGameData().prefs.getInteger("user.age", -1) != -1) {
            FirebaseAnalytics.getInstance(this).setUserProperty("allow_personalized_ads", "true");
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        }
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        connectivityReceiver.listeners.add(new NetworkListener(this));
        ViewBinderHolder.binder = new ViewBinder(gameView, this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // refetch the remote config when the last fetch is older than one hour
        long lastFetch = MatchGame.getGameData().prefs.getLong("last.remote.config.fetch", 0L);
        // 3600000 ms is one hour. With no stored fetch time, the default of 0 makes the difference
        // far larger than an hour, so the first resume always fetches. If configSource is null, a
        // DefaultConfigSource is put in place before the fetch.
        if (System.currentTimeMillis() - lastFetch > 3600000L) {
            if (RemoteConfig.configSource == null) {
                RemoteConfig.configSource = new RemoteConfig.DefaultConfigSource();
            }
            RemoteConfig.configSource.fetch();
        }
        // Paired with Adjust.onPause in onPause, so Adjust follows the activity's foreground
        // state.
        Adjust.onResume();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, Back included, goes straight to the game view, and its result is
        // returned without the activity's own key handling.
        return gameView.dispatchKeyEvent(event);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    @Override
    public final void onDestroy() {
        if (billingManager!= null) {
            Log.d("BillingLifecycle", "ON_DESTROY");
            // lifecycleState is set first, and the connection is ended only while the client
            // reports ready.
            billingManager.lifecycleState = 3;
            if (billingManager.billingClient.isReady()) {
                Log.d("BillingLifecycle", "BillingClient can only be used once -- closing connection");
                billingManager.billingClient.endConnection();
            }
        }
        // Destroys the ad layer and drops the static reference, which would otherwise keep this
        // activity reachable.
        AdsHelper.getAdsBase().destroy();
        AdsHelper.adsBase = null;
        if (connectivityReceiver!= null) {
            connectivityReceiver.listeners.clear();
            unregisterReceiver(connectivityReceiver);
        }
        active = false;
        // The event queue that was installed as CallbackHolder.listener is switched off with
        // setAllowed(false).
        tracker.setAllowed(false);
        eventBridge = null;
        billingManager = null;
        connectivityReceiver = null;
        super.onDestroy();
    }
}
