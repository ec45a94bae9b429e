/*
 * Reports each paid ad impression to analytics, to the in-house VANSystem tracker and to Adjust.
 * The value in micros can be replaced by a per-adapter override before it is converted to currency
 * units. The mediation provider is read at event time, so the owner must fill in its adapter name
 * and unit id before AdMob fires the event. A failure while computing the value aborts the whole
 * report. A failure while sending only stops the sends that have not yet run.
 */
package app.ads2;

import android.os.Bundle;
import android.util.Log;

import app.input.AnalyticsTracker;
import app.loading.PlatformInfoHolder;
import app.util.PooledBundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.exoplayer2.runnables.a0_2;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velnedex.vanEvents.VANSystem;
import com.velnedex.vanEvents.VANUtils;

import java.util.HashMap;

public final class PaidEventListener implements OnPaidEventListener {
    public MediationNameProvider mediationProvider;
    public String adName;
    public String adUnitId;
    /**
     * Shared across all listeners. Keys have the form "mediation_adapter_<adapter with dots as
     * underscores>_<adName>". Values must be Long micros, or the cast in onPaidEvent throws and
     * the event is dropped.
     */
    public static HashMap priceOverrides = new HashMap();

    /**
     * An interface for providing the mediation adapter name for paid event callbacks.
     */
    public interface MediationNameProvider {
        String getAdUnitId();

        /**
         * @return the mediation adapter name
         */
        String getMediationName();
    }

    public static final class MediationInfo implements MediationNameProvider {
        public String adUnitId;
        public String mediationName;

        @Override
        public final String getAdUnitId() {
            return this.adUnitId;
        }

        @Override
        public final String getMediationName() {
            return this.mediationName;
        }
    }

    public PaidEventListener(String adName, MediationNameProvider provider) {
        this.mediationProvider = provider;
        this.adName = adName;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        long valueAsMicros;
        double valueInCurrency;
        try {
            // AdMob precision type 0 is UNKNOWN, so events with an unknown value are never
            // reported.
            if (adValue.getPrecisionType() == 0) {
                return;
            }
            valueAsMicros = adValue.getValueMicros();

            if (this.mediationProvider != null && priceOverrides.size() > 0) {
                // Dots are replaced so the name fits the key format; for example "a.b.Adapter"
                // with adName "Rewarded_admob" looks up
                // "mediation_adapter_a_b_Adapter_Rewarded_admob".
                String mediationProviderName = this.mediationProvider.getMediationName().replace('.', '_');
                if (mediationProviderName != null && this.adName != null) {
                    String formedKey = "mediation_adapter_" + mediationProviderName + "_" + this.adName;
                    if (priceOverrides.containsKey(formedKey)) {
                        valueAsMicros = (Long) priceOverrides.get(formedKey);
                        Log.d("VelnedexPaidListener", "overriding price, was: " + adValue.getValueMicros() + " to: " + valueAsMicros);
                    }
                }
            }
            if (this.mediationProvider != null) {
                // adUnitId is refreshed on every event, so it follows the provider's current unit
                // rather than a value fixed at construction.
                this.adUnitId = this.mediationProvider.getAdUnitId();
            }

            valueInCurrency = valueAsMicros;
            Double.isNaN(valueInCurrency);
            Double.isNaN(valueInCurrency);
            // Micros become currency units; for example 2500 micros becomes 0.0025.
            valueInCurrency /= 1000000.0d;
            if (Gdx.app != null) {
                // The raw micros and the AdValue are handed to the libGDX render thread, and only
                // when a Gdx application exists.
                Gdx.app.postRunnable(new a0_2(valueAsMicros, adValue, 3));
            }
        } catch (Exception e2) {
            // Returning here means nothing below is sent for this event.
            FirebaseCrashlytics.getInstance().recordException(e2);
            return;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString("ad_format", this.adName);
            AnalyticsTracker.getInstance2().logValueEvent("ad_paid_event", bundle, valueInCurrency, adValue.getCurrencyCode());

            PooledBundle eventBundle = PooledBundle.obtain();
            eventBundle.put("adunit_id", adUnitId);
            eventBundle.put("adunit_name", adName);
            eventBundle.put("adunit_format", adName);
            eventBundle.put("currency", adValue.getCurrencyCode());
            eventBundle.put("publisher_revenue", valueInCurrency);
            String mediationName = mediationProvider.getMediationName();
            // Names longer than 30 characters keep only their last 30; a 45-character adapter
            // class name keeps characters 15 through 44.
            eventBundle.put("network_name", mediationName.length() > 30 ? mediationName.substring(mediationName.length() - 30) : mediationName);
            eventBundle.put("network_placement_id", adUnitId);
            eventBundle.put("precision", VANUtils.getPrecisionType(adValue.getPrecisionType()));
            eventBundle.put("app_version", PlatformInfoHolder.getInstance().getAppVersion());

            VANSystem.getInstance().trackEvent("ad_revenue", eventBundle);

            Log.d("VelnedexPaidListener", "ad paid: admob ,format: " + this.adName + " ,rev: " + valueInCurrency + " ," + this.mediationProvider.getMediationName());
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
            adjustAdRevenue.setRevenue(valueInCurrency, adValue.getCurrencyCode());
            Adjust.trackAdRevenue(adjustAdRevenue);
        } catch (Exception x31) {
            // An exception partway through stops only the sends after it; any already sent stay
            // sent.
            FirebaseCrashlytics.getInstance().recordException(x31);
        }
    }
}
