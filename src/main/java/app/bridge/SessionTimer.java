/*
 * Tracks session timing in static fields. The start time is set when the class loads and again on
 * each reset. canTrackSession allows tracking only for players whose first play is at least 15
 * minutes ago and whose current session has run over 2 minutes. trackIfEligible checks this, makes
 * sure the game's session counter exists, and then reports the session through AdsHelper.
 */
package app.bridge;

import ads.AdsHelper;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.MatchGame;

public final class SessionTimer {
    public static long sessionTimeoutMillis = 600000L;
    public static long sessionStartMillis;
    public static boolean sessionFlag;
    public static double accumulatedScore;

    static {
        // A static long starts at 0, so this always sets the start time to the moment the class
        // loads.
        if (sessionStartMillis == 0L)
            sessionStartMillis = System.currentTimeMillis();
    }

    public static void reset() {
        sessionStartMillis = System.currentTimeMillis();
        sessionFlag = false;
        accumulatedScore = 0.0D;
    }

    public static boolean canTrackSession() {
        long firstPlayDate = MatchGame.getGameData().getFirstPlayDate();
        // For example, a player who first played 20 minutes ago, in a session that began 3 minutes
        // ago, passes both checks; at 2 minutes exactly the session check fails.
        if (System.currentTimeMillis() - firstPlayDate < 900000L)
            return false;
        return (System.currentTimeMillis() - sessionStartMillis > 120000L);
    }

    public static void trackIfEligible(String key) {
        if (canTrackSession()) {
            MatchGame game = MatchGame.instance;
            SessionTracker tracker = game.sessionCounter;
            // A missing counter is reported as an exception and then created, and tracking still
            // goes ahead.
            if (tracker == null) {
                Analytics.instance.recordException(new IllegalStateException("Initialize sessionCounter before calling getSessionCounter()"));
                game.initSessionCounter();
            }
            AdsHelper.trackSession(key, false);
        }
    }
}
