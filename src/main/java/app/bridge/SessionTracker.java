/*
 * Counts app sessions as a libGDX lifecycle listener. Each new session increments a stored
 * counter, records its start time and gets a random UUID. A resume after at least five whole
 * minutes of pause starts a new session. The first.session preference is true only during the
 * first run: the constructor sets it when absent and clears it on a later launch, while dispose
 * and a long pause also clear it.
 */
package app.bridge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Preferences;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;

import java.util.UUID;

public final class SessionTracker implements LifecycleListener {
    public String sessionId;
    public int sessionCount;
    public long sessionStartMillis;
    public long pausedAtMillis;

    public SessionTracker() {
        Gdx.app.addLifecycleListener(this);
        PlayerProgress progress = MatchGame.getGameData();
        // A flag still true from an earlier run is cleared, so the check below finds the key
        // present and does not set it again.
        boolean firstSession = progress.prefs.contains("first.session") && progress.prefs.getBoolean("first.session", false);
        if (firstSession) {
            clearFirstSession();
        }
        progress = MatchGame.getGameData();
        boolean consentDataExists = progress.prefs.contains("first.session");
        if (!consentDataExists) {
            progress.prefs.putBoolean("first.session", true).flush();
        }
        startNewSession();
    }

    public static void clearFirstSession() {
        MatchGame.getGameData().prefs.putBoolean("first.session", false).flush();
    }

    public final void startNewSession() {
        Preferences prefs = MatchGame.getGameData().prefs;
        // The counter is incremented and flushed before it is read back, so the first session gets
        // count 1.
        prefs.putInteger("session.counter", prefs.getInteger("session.counter", 0) + 1).flush();
        this.sessionCount = MatchGame.getGameData().prefs.getInteger("session.counter", 0);
        this.sessionStartMillis = System.currentTimeMillis();
        this.sessionId = UUID.randomUUID().toString();
    }

    @Override
    public final void dispose() {
        // A missing key reads as true here, so dispose then writes false.
        boolean isFirstSession = MatchGame.getGameData().prefs.getBoolean("first.session", true);
        if (isFirstSession) {
            clearFirstSession();
        }
        Gdx.app.removeLifecycleListener(this);
    }

    @Override
    public final void pause() {
        this.pausedAtMillis = System.currentTimeMillis();
    }

    @Override
    public final void resume() {
        // pausedAtMillis stays 0 until the first pause, so a resume before any pause does nothing.
        if (this.pausedAtMillis > 0L) {
            long inactiveMillis = System.currentTimeMillis() - this.pausedAtMillis;
            // Minutes are truncated, so a pause of 4 minutes 59 seconds counts as 4 and keeps the
            // current session.
            long inactiveMinutes = inactiveMillis / 1000L / 60L;
            boolean isFirstSession = MatchGame.getGameData().prefs.getBoolean("first.session", true);
            if (inactiveMinutes >= 5 && isFirstSession) {
                clearFirstSession();
            }
            if (inactiveMinutes >= 5L)
                startNewSession();
        }
    }
}
