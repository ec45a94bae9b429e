/*
 * Routes named messages from the game to Android-side callbacks. The constructor fills a fixed
 * table that maps message names to callbacks, each chosen by an integer code. send looks up a name
 * and, on a match, posts the work with runOnUiThread instead of running it on the caller's thread.
 */
package com.zentafen.three.game;

import app.bridge.ActionCallback;
import app.bridge.AdjustTrackCallback;
import app.input.AnalyticsTracker;
import app.input.VideoRewardManager;
import app.util.PooledBundle;

import com.applovin.impl.sdk.utils.i0_2;

import java.util.HashMap;

public final class EventBridge implements GameEvents.EventSink {
    public interface Handler {
        void handle(PooledBundle data);
    }
    public AndroidLauncher launcher;
    public HashMap<String, Handler> handlers = new HashMap<>();

    public EventBridge(AndroidLauncher activity) {
        launcher = activity;
        VideoRewardManager.setRewardTier(0);
        // The class lock ensures only one AnalyticsTracker is created, even if several bridges are
        // constructed.
        synchronized (AnalyticsTracker.class) {
            if (AnalyticsTracker.instance == null) {
                AnalyticsTracker.instance = new AnalyticsTracker(activity);
            }
        }
        handlers.put("ga.event", new AdjustTrackCallback(0));
        handlers.put("watch.ad", new ActionCallback(this, 1));
        handlers.put("watch.ad.load", new ActionCallback(this, 2));
        handlers.put("reconfigure.ads", new AdjustTrackCallback(1));
        handlers.put("reconfigure.banner", new AdjustTrackCallback(2));
        handlers.put("after.agreement", new ActionCallback(this, 3));
        handlers.put("reset.agreement", new ActionCallback(this, 4));
        handlers.put("control.banner", new AdjustTrackCallback(3));
        handlers.put("tost", new ActionCallback(this, 0));
        handlers.put("adjust.event", new AdjustTrackCallback(4));
        handlers.put("external.write.permission", new ActionCallback(this, 5));
    }

    @Override
    public void send(String message, PooledBundle data) {
        // A message name with no entry returns null and is dropped silently.
        Handler h = handlers.get(message);
        if (h != null) {
            launcher.runOnUiThread(new i0_2(15, h, data));
        }
    }
}
