/*
 * Flags the device as an emulator when its model name matches a short list. It then starts a
 * background daemon thread, given the launcher, a Random and the model. The pause and resume
 * callbacks toggle a paused flag, and dispose interrupts the thread.
 */
package app.input;

import android.os.Build;

import com.applovin.impl.adview.i0_2;
import com.badlogic.gdx.LifecycleListener;
import com.zentafen.three.game.AndroidLauncher;

import java.util.Locale;
import java.util.Random;

public final class EmulatorDetector implements LifecycleListener {
   public boolean isEmulator;
   public boolean paused;
   public Boolean emulatorFlag;
   public Thread pollingThread;
   public static final String[] suspiciousModels = new String[]{"Y5", "GO", "BQ-5002G", "A14", "e5"};

   public EmulatorDetector(AndroidLauncher launcher) {
      this.emulatorFlag = false;
      String deviceModel = Build.MODEL;
      Random random = new Random();
      String[] models = suspiciousModels;
      int count = models.length;
      int index = 0;

      while(index < count) {
         String m = models[index];
         // Case-insensitive substring match in the default locale. A model named "Moto e5 Play"
         // matches "e5". The first match sets the flag and ends the loop.
         if (deviceModel.toLowerCase(Locale.getDefault()).contains(m.toLowerCase(Locale.getDefault()))) {
            this.isEmulator = true;
            break;
         }

         ++index;
      }

      this.pollingThread = new Thread(new i0_2(this, launcher, random, deviceModel, 8));
      // A daemon thread does not keep the process alive on exit.
      this.pollingThread.setDaemon(true);
      this.pollingThread.start();
   }

   @Override
   public final void pause() {
      this.paused = true;
   }

   @Override
   public final void resume() {
      this.paused = false;
   }

   @Override
   public final void dispose() {
      this.pollingThread.interrupt();
   }
}
