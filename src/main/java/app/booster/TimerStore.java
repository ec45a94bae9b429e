/*
 * Keeps the unlimited-use timers for three boosters, each cached in a static map by id and stored
 * as a string in the game preferences under its own key. saveTimer starts or extends a timer.
 * isValid loads a timer from the cache or the preferences, drops the stored key once it has
 * expired, and caches it while it is live. isActive and getTimer both use isValid.
 */
package app.booster;

import app.input.DailyResetTimer;
import app.input.TimeSignature;

import com.zentafen.three.game.MatchGame;

import java.util.HashMap;

public final class TimerStore {

    public static HashMap<String, DailyResetTimer> timers = new HashMap<String, DailyResetTimer>();
    public static void storeTimer(long DURATION_DAYS, String id) {
        // Only the three known ids map to preference keys. Any other id is ignored without error.
        switch (id) {
            case "HYPER_ID":
                saveTimer(id, "UNLIMITED_HYPER_TIMER_KEY", DURATION_DAYS);
                break;
            case "LIGHTENING_ID":
                saveTimer(id, "UNLIMITED_LIGHTENING_TIMER_KEY", DURATION_DAYS);
                break;
            case "DYNAMITE_ID":
                saveTimer(id, "UNLIMITED_DYNAMITE_TIMER_KEY", DURATION_DAYS);
                break;
        }
    }

    public static void saveTimer(final String id, final String key, final long DURATION_DAYS) {
        // The in-memory timer is preferred, and the serialized preference is read only when the
        // cache has none.
        DailyResetTimer t = timers.containsKey(id) ? timers.get(id) : null;
        if (t == null && MatchGame.getPreferences().contains(key)) {
            t = DailyResetTimer.deserialize(MatchGame.getPreferences().getString(key));
        }
        TimeSignature now = MatchGame.instance.refreshTimer(500);

        // A missing or expired timer restarts at DURATION_DAYS from now. A live one is replaced by
        // a new timer from now whose length is its remaining time plus DURATION_DAYS, so a
        // remaining 2 plus a new 3 gives 5.
        if (t == null || t.isExpired(now)) {
            t = new DailyResetTimer(now, DURATION_DAYS);
        } else {
            // extend the running timer by the new duration
            MatchGame game = MatchGame.instance;
            // The frame timer is stamped with the clock, and lastTickNanos is synced, before the
            // remaining time is read against it.
            TimeSignature.clock.stamp(game.frameTimer);
            TimeSignature current = game.frameTimer;
            game.lastTickNanos = current.nanoTime;

            DailyResetTimer n = new DailyResetTimer(now, t.remainingTime(current)+DURATION_DAYS);
            t = n;
        }
        // Writing and flushing before caching keeps the stored value in step with the map.
        MatchGame.getPreferences().putString(key, t.toString());
        MatchGame.getPreferences().flush();
        timers.put(id, t);
    }

    public static DailyResetTimer getTimer(final String id, final String key) {
        // On an invalid timer the key is removed and null is returned. Otherwise the value comes
        // from the map, which isValid has just filled.
        if (!isValid(id, key)) {
            MatchGame.getPreferences().remove(key);
            MatchGame.getPreferences().flush();
            return null;
        }
        return timers.get(id);
    }

    public static boolean isActive(final String dynamiteId) {
        switch (dynamiteId) {
            case "HYPER_ID":
                return isValid(dynamiteId, "UNLIMITED_HYPER_TIMER_KEY");
            case "LIGHTENING_ID":
                return isValid(dynamiteId, "UNLIMITED_LIGHTENING_TIMER_KEY");
            case "DYNAMITE_ID":
                return isValid(dynamiteId, "UNLIMITED_DYNAMITE_TIMER_KEY");
        }
        return false;
    }

    public static boolean isValid(final String id, final String key) {
        DailyResetTimer t = timers.containsKey(id) ? timers.get(id) : null;
        if (t == null && MatchGame.getPreferences().contains(key)) {
            t = DailyResetTimer.deserialize(MatchGame.getPreferences().getString(key));
        }
        TimeSignature now = MatchGame.instance.refreshTimer(500);
        // An expired or missing timer makes the method return false, and the stored key is removed
        // only if present, to avoid a needless flush.
        if (t == null || t.isExpired(now)) {
            if (MatchGame.getPreferences().contains(key)) {
                MatchGame.getPreferences().remove(key);
                MatchGame.getPreferences().flush();
            }
            return false;
        }
        // Caching the deserialized timer spares later calls from parsing the preference again.
        timers.put(id, t);
        return true;
    }
}
