/*
 * A lazily created singleton holding one running flag; getInstance builds it on the first call,
 * and stop() only sets the flag to false.
 */
package tracking;

/** The clock of the level in play; the level screen stops it when a level is won, left or restarted. */
public final class LevelTimer {
    public static LevelTimer instance;
    public boolean running;

    public static LevelTimer getInstance() {
        if (instance == null) {
            instance = new LevelTimer();
        }
        return instance;
    }

    public final void stop() {
        running = false;
    }
}
