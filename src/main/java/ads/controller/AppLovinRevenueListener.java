/*
 * Reports every paid AppLovin MAX impression to several places. A Creature of type 0 is posted to
 * the libGDX thread so the game data records the revenue. Then, in order, it sends two events
 * through AnalyticsTracker, one "ad_revenue" event through VANSystem and one Adjust ad revenue
 * record, all in USD. placement, fixed at construction, labels the events.
 */
package ads.controller;

import android.os.Bundle;
import android.util.Log;

import app.input.AnalyticsTracker;
import app.loading.PlatformInfoHolder;
import app.util.PooledBundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.badlogic.gdx.Gdx;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velnedex.vanEvents.VANSystem;
import com.velnedex.vanEvents.VANUtils;

public final class AppLovinRevenueListener implements MaxAdRevenueListener {
    /**
     * Set to "none" by the no-argument constructor. The one-argument form may store null, which
     * the VANSystem event reports as "undisclosed" while the analytics bundle passes it unchanged.
     */
    public String placement;

    public AppLovinRevenueListener () {
        placement = "none";
    }

    public AppLovinRevenueListener (String source) {
        placement = source;
    }

    @Override
    public final void onAdRevenuePaid (MaxAd ad) {
        // The game-side update is posted only when the libGDX app exists and runs later on its
        // thread, separately from the reporting below.
        if (Gdx.app != null) {
            Gdx.app.postRunnable(new Creature(ad, 0));
        }

        // All reporting shares one try block, so an exception skips every later step and is
        // recorded in Crashlytics.
        try {
            Bundle params1 = new Bundle();
            params1.putString("ad_platform", "appLovin");
            params1.putString("ad_source", ad.getNetworkName());
            params1.putString("ad_format", ad.getFormat().getLabel());
            params1.putString("ad_unit_name", ad.getAdUnitId());
            params1.putDouble("value", ad.getRevenue());
            params1.putString("currency", "USD");
            AnalyticsTracker.getInstance2().analytics.logEvent("ad_impression", params1);
            Bundle params2 = new Bundle();
            params2.putString("ad_format", ad.getFormat().getLabel());
            params2.putString("ad_placement", this.placement);
            AnalyticsTracker.getInstance2().logValueEvent("ad_paid_event", params2, ad.getRevenue(), "USD");
            PooledBundle adLogs = PooledBundle.obtain();
            adLogs.put("adunit_id", ad.getAdUnitId());
            String placementName = this.placement;
            adLogs.put("adunit_name", placementName == null ? "undisclosed" : placementName);
            adLogs.put("adunit_format", ad.getFormat().getDisplayName());
            adLogs.put("currency", "USD");
            adLogs.put("publisher_revenue", ad.getRevenue());
            adLogs.put("network_name", ad.getNetworkName());
            adLogs.put("network_placement_id", ad.getNetworkPlacement());
            // Precision type is always taken with argument 0, and fs_instead_rv is always false
            // here.
            adLogs.put("precision", VANUtils.getPrecisionType(0));
            adLogs.put("app_version", PlatformInfoHolder.getInstance().getAppVersion());
            adLogs.put("fs_instead_rv", Boolean.FALSE);
            VANSystem.getInstance().trackEvent("ad_revenue", adLogs);
            Log.d("MaxPaidListener",
                "ad paid: " + ad.getNetworkName() + " ,format: " + ad.getFormat().getDisplayName() + " ,rev: "
                    + ad.getRevenue());

            AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
            adRevenue.setRevenue(ad.getRevenue(), "USD");
            adRevenue.setAdRevenueNetwork(ad.getNetworkName());
            adRevenue.setAdRevenuePlacement(ad.getNetworkPlacement());
            adRevenue.setAdRevenueUnit(ad.getAdUnitId());
            Adjust.trackAdRevenue(adRevenue);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }
}
