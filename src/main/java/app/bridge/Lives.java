/*
 * Singleton life counter stored in preferences. It tracks current lives (capped at 5, with -1
 * meaning unlimited), gift lives kept beyond the cap, and a timer toward the next life. Loading
 * clears stale timer state, and refreshLives turns elapsed timer time into regained lives at one
 * per 1,800,000 ms (30 minutes). Each method that changes state ends by writing all three values
 * through save.
 */
package app.bridge;

import app.input.DailyResetTimer;
import app.input.TimeSignature;
import com.zentafen.three.game.MatchGame;

public final class Lives {

  // --- Static Fields ---
  public static Lives instance;

  // --- Instance Fields ---
  public int lives;
  public DailyResetTimer nextLifeTimer;
  public int giftLives;

  // --- Constructors ---
  public Lives() {
    nextLifeTimer =
        DailyResetTimer.deserialize(
            MatchGame.getPreferences().getString("lives.next.timer", null));

    lives = MatchGame.getPreferences().getInteger("lives.current", 5);

    giftLives = MatchGame.getPreferences().getInteger("lives.gifts", 0);

    if (nextLifeTimer != null) {

      // A full counter needs no regeneration timer.
      if (lives >= 5) {
        nextLifeTimer = null;
      }

      if (lives != -1 && nextLifeTimer != null) {

        DailyResetTimer actualTimer = nextLifeTimer;
        TimeSignature time = MatchGame.instance.refreshTimer(1000L);
        long left = actualTimer.remainingTime(time);
        // Regeneration timers never exceed 1,800,000 ms, so a longer remaining time is discarded
        // and lives are filled to 5.
        if (left > 1800000L) {

          if (lives < 5) {
            lives = 5;
          }

          nextLifeTimer = null;
        }
      }
    }

    refreshLives();
  }

  // --- Static Methods ---
  public static Lives getInstance() {
    if (instance == null) {
      instance = new Lives();
    }
    return instance;
  }

  // --- Instance Methods ---
  public final void addLifeTimeout(long durationMs) {
    if (durationMs > 0L) {
      TimeSignature time = MatchGame.instance.refreshTimer(1000L);
      // The first timeout switches to unlimited (-1) and starts a timer for the duration. While
      // already unlimited, the new duration is added to the time left: 10 minutes left plus 60
      // gives 70. With no timer it is not extended.
      if (lives != -1) {
        lives = -1;
        nextLifeTimer = new DailyResetTimer(time, durationMs);
      } else {

        DailyResetTimer actualTimer = nextLifeTimer;
        if (actualTimer != null) {
          long left = durationMs + actualTimer.remainingTime(time);
          nextLifeTimer = new DailyResetTimer(time, left);
        }
      }

      save();
    }
  }

  public final void addLives(int livesToAdd) {
    if (lives < 5 && !isUnlimited()) {
      // Only the room below 5 is filled and the rest becomes gift lives: 3 lives plus 4 gives 5
      // lives and 2 gifts. While unlimited, all lives added go to gifts.
      int addedLives = Math.min(livesToAdd, 5 - lives);
      livesToAdd -= addedLives;
      lives += addedLives;

      if (lives == 5) {
        nextLifeTimer = null;
      }
    }

    giftLives += livesToAdd;
    save();
  }

  public final boolean isUnlimited() {
    return lives == -1;
  }

  public final void refreshLives() {
    if (!isUnlimited()) {

      if (lives >= 5) {
        nextLifeTimer = null;

        save();
      }
    }

    if (nextLifeTimer != null) {
      DailyResetTimer actualTimer = nextLifeTimer;
      TimeSignature time = MatchGame.instance.refreshTimer(1000L);
      if (actualTimer.isExpired(time)) {
        // An expired unlimited period and a count of 4 both go straight to 5, since one regained
        // life fills 4. Otherwise one life is gained for the expiry plus one per full 30 minutes
        // since: 45 minutes overdue gives left = -2,700,000, so 1 + 1 = 2 lives.
        if (lives != -1 && lives != 4) {

          long left = nextLifeTimer.remainingTime(time);

          lives += (int) (-left / 1800000L + 1L);
          if (lives >= 5) {
            nextLifeTimer = null;
            lives = 5;
          } else {

            // The next timer is 30 minutes minus the overrun within the current period: 45 minutes
            // overdue gives 1,800,000 + (-900,000) = 900,000 ms, or 15 minutes.
            long left2 = 1800000L + left % 1800000L;
            nextLifeTimer = new DailyResetTimer(time, left2);
          }
        } else {
          lives = 5;
          nextLifeTimer = null;
        }
      }
    }

    save();
  }

  public final void save() {
    if (nextLifeTimer != null) {
      MatchGame.getPreferences().putString("lives.next.timer", nextLifeTimer.toString());
    } else {

      // Removing the key makes the constructor read null and start with no timer.
      MatchGame.getPreferences().remove("lives.next.timer");
    }

    MatchGame.getPreferences().putInteger("lives.current", lives);
    MatchGame.getPreferences().putInteger("lives.gifts", giftLives);
    // flush writes the preferences to storage; before it, the changes are held only in memory.
    MatchGame.getPreferences().flush();
  }
}
