/*
 * An AdManager whose construction only schedules the ads setup on the UI thread, so the
 * constructor returns before that setup runs. Until the SDK reports its start, initialized stays
 * false and checkAutoInterstitial loads nothing.
 */
package ads.controller;

import android.widget.RelativeLayout;

import com.zentafen.three.game.AndroidLauncher;

import app.screen.CallbackDispatcher;

/**
 * The ads AndroidLauncher sets up: on the UI thread it turns on all three kinds, builds the
 * interstitial and rewarded holders and the AdMob banner in layout, and starts the SDK
 * (CallbackDispatcher kind 3).
 */
public final class AdGate extends AdManager {

    public AdGate(AndroidLauncher activity, RelativeLayout layout) {
        // super runs first, so activity is set before the dispatcher receives this.
        super(activity);
        activity.runOnUiThread(new CallbackDispatcher(3, this, activity, layout));
    }
}
