/*
 * A lazily created singleton whose active flag is read from the "win.streak.active" preference,
 * defaulting to false, on first access. It is written back only by save.
 */
package tracking;

import com.zentafen.three.game.MatchGame;

/** The win streak; active gives a won level the streak bonus. Kept in the game's preferences. */
public final class WinStreak {
    public static WinStreak instance;
    public boolean active;

    public static WinStreak getInstance() {
        if (instance == null) {
            instance = new WinStreak();
            instance.active = MatchGame.getGameData().prefs.getBoolean("win.streak.active", false);
        }
        return instance;
    }

    /** Writes the streak to the preferences. */
    public final void save() {
        // flush writes the change to storage straight away.
        MatchGame.getGameData().prefs.putBoolean("win.streak.active", active).flush();
    }
}
