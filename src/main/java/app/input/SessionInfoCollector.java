/*
 * Serves as a time source that returns elapsedRealtime, and it fills a TimeSignature. The
 * signature gets wall-clock time, elapsed realtime, the game's total elapsed counter and session
 * index, and on API 24 and later the device boot count when that count is positive.
 */
package app.input;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.zentafen.three.game.MatchGame;

public final class SessionInfoCollector implements TimeSignature.TimeSource {
   public int bootCount;
   public boolean bootCountLoaded;
   public Activity activity;

   public SessionInfoCollector(Activity activity) {
      this.activity = activity;
   }

   @Override
   public final long now() {
      return SystemClock.elapsedRealtime();
   }

   @Override
   public final void stamp(TimeSignature sig) {
      sig.wallTimeMs = System.currentTimeMillis();
      // nanoTime receives elapsedRealtime in milliseconds, not System.nanoTime.
      sig.nanoTime = SystemClock.elapsedRealtime();
      sig.tempo = MatchGame.totalElapsed;
      sig.numerator = MatchGame.sessionIndex;
      if (Build.VERSION.SDK_INT >= 24) {
         try {
            // The boot count is read only once. If the setting is missing, the flag stays set and
            // the count stays 0, so it is never retried.
            if (!this.bootCountLoaded) {
               this.bootCountLoaded = true;
               this.bootCount = Settings.Global.getInt(this.activity.getContentResolver(), "boot_count");
            }

            int count = this.bootCount;
            // Only a positive boot count marks the signature as compound.
            if (count > 0) {
               sig.compound = true;
               sig.groupSize = count;
            }
         } catch (Settings.SettingNotFoundException e) {
         }
      }

   }
}
