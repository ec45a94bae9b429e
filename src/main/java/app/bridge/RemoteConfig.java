/*
 * Holds a local table of configuration defaults keyed by name, filled once in the static
 * initializer. get returns a stored value or the caller's fallback. DefaultConfigSource reads the
 * same map through typed casts, and its fetch does nothing. Three of the entries copy the current
 * values of timing fields from other classes when the class is initialized.
 */
package app.bridge;

import game.board.MatchGroup;
import app.match3.SwapAnimator;

import java.util.HashMap;

public final class RemoteConfig {

    /**
     * The five threshold arrays and the four key arrays below are parallel by index. The filling
     * loop runs over ltvThresholdKeys.length, so every array must be at least that long.
     */
    public final static long[] thresholdValueMicros = {100000, 300000, 500000, 15000, 50000};
    public final static String[] thresholdCurrencies = {"USD", "USD", "USD", "USD", "USD"};
    public final static long[] thresholdLimits = {3, 3, 3, 1, 1};
    public static ConfigSource configSource;
    public static HashMap<String, Object> values;
    public final static String[] ltvThresholdKeys = new String[]{"ltv_threshold1", "ltv_threshold2", "ltv_threshold3", "ltv_threshold4", "ltv_threshold5"};
    public final static String[] ltvThresholdAliases = new String[]{"ltv_threshold_10_by_3", "ltv_threshold_30_by_3", "ltv_threshold_50_by_3", "ltv_threshold_015_by_1", "ltv_threshold_5_by_1"};
    public final static String[] thresholdValueMicroKeys = new String[]{"threshold1_value_micro", "threshold2_value_micro", "threshold3_value_micro", "threshold4_value_micro", "threshold5_value_micro"};
    public final static String[] thresholdCurrencyKeys = new String[]{"threshold1_currency", "threshold2_currency", "threshold3_currency", "threshold4_currency", "threshold5_currency"};
    public final static String[] thresholdLimitKeys = new String[]{"threshold1_limit", "threshold2_limit", "threshold3_limit", "threshold4_limit", "threshold5_limit"};

    static {
        // These are copied once when the class is initialized, so later changes to the source
        // fields do not reach the map.
        final float matchDuration = MatchGroup.baseSpeed;
        final float swapDuration = SwapAnimator.swapDuration;
        final long intMaxTime = SessionTimer.sessionTimeoutMillis;
        values = new HashMap<>();
        values.put("level_version", "maps_toon_w8_e2");
        // Values are stored as boxed Long, Float or String, so readers must cast to the type
        // stored under each key.
        values.put("level_update_max_level", 1000000L);
        values.put("one_time_event", "");
        values.put("rewarded_on_lose", "");
        values.put("adaptive_banner", "");
        values.put("native_ads", "");
        values.put("int_ads_max", "");
        values.put("replace_rewarded_and_ads_free", "");
        values.put("show_on_resume", "");
        values.put("unfix_banner_position", "");
        values.put("cancel_anr_exit", "");
        values.put("force_immersive", "");
        values.put("i18n_support", "");
        values.put("banner_ad_override", "");
        values.put("ad_on_every_restart", "");
        values.put("int_instead_of_rewarded", "");
        values.put("eda_on_restart", "");
        values.put("cross_promo_support", "");
        values.put("fountain_confetti_level_complete", "");
        values.put("match_3_explosion", "");
        values.put("game_speed_scale", 1.f);
        values.put("weekly_contest", "");
        values.put("match_3_duration", matchDuration);
        values.put("swap_duration", swapDuration);
        values.put("swap_effect", "");
        values.put("allow_skip_finish_bonus", "");
        values.put("int_max_time", intMaxTime);
        values.put("is_max_banner", "");
        values.put("is_max_rv_fs", "");
        values.put("test_van", "");
        // For example, index 0 stores ltv_threshold1 as ltv_threshold_10_by_3,
        // threshold1_value_micro as 100000L, threshold1_currency as USD and threshold1_limit as
        // 3L.
        for (int i = 0; i < ltvThresholdKeys.length; i++) {
            values.put(ltvThresholdKeys[i], ltvThresholdAliases[i]);
            values.put(thresholdValueMicroKeys[i], thresholdValueMicros[i]);
            values.put(thresholdCurrencyKeys[i], thresholdCurrencies[i]);
            values.put(thresholdLimitKeys[i], thresholdLimits[i]);
        }
    }

    /**
     * The local value stored under key, or defaultValue when there is none.
     */
    public static Object get(Object defaultValue, String key) {
        Object value = values.get(key);
        return value != null ? value : defaultValue;
    }

    public interface ConfigSource {

        double getDouble(String key);

        void fetch();

        boolean getBoolean(String key);
    }

    /**
     * Reads the shared values map directly, so it sees only the local defaults and any later puts
     * into that map.
     */
    public final static class DefaultConfigSource implements ConfigSource {

        @Override
        public double getDouble(String key) {
            // The stored value must be a boxed Double, or the cast throws ClassCastException; a
            // missing key gives null and a NullPointerException on unboxing.
            return (double) values.get(key);
        }

        @Override
        public boolean getBoolean(String key) {
            // The stored value must be a boxed Boolean; anything else throws ClassCastException,
            // and a missing key throws NullPointerException.
            return (boolean) values.get(key);
        }

        @Override
        public void fetch() {
        }

    }

}
