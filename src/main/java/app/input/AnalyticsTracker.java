/*
 * Wraps Firebase Analytics so that each event it sends carries a value and a currency. logEvent
 * reads the ad revenue and the ad currency from the game's stored data and passes them to
 * logValueEvent, which adds both to the bundle and sends it. getInstance2 only reads the static
 * instance and throws while that field is still null.
 */
package app.input;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentafen.three.game.AndroidLauncher;
import com.zentafen.three.game.MatchGame;

public final class AnalyticsTracker {
	public static AnalyticsTracker instance;
	public FirebaseAnalytics analytics;
	
	public AnalyticsTracker(AndroidLauncher androidLauncher) {
		this.analytics = FirebaseAnalytics.getInstance(androidLauncher);
	}

	public static AnalyticsTracker getInstance2() {
		synchronized(AnalyticsTracker.class) {
			if(instance == null) {
				throw new IllegalStateException("Call initialize() before getInstance()");
			} else {
				return instance;
			}
		}
	}

	/**
	 * The currency falls back to "USD" when the preference key is absent.
	 */
	public final void logEvent(String name, Bundle params) {
		this.logValueEvent(name, params, MatchGame.getGameData().getAdRevenue(), MatchGame.getGameData().prefs.getString("user.ads.ltv.currency", "USD"));
	}

	public final void logValueEvent(String name, Bundle params, double value, String currency) {
		// A null bundle is replaced so value and currency can still be attached; a bundle passed
		// in is modified in place and keeps these two extra keys.
		if (params == null) {
			params = new Bundle();
		}
		params.putDouble("value", value);
		params.putString("currency", currency);
		this.analytics.logEvent(name, params);
	}
}
