/*
 * Wraps Firebase Remote Config as the game's ConfigSource. Setup sets a minimum fetch interval and
 * pushes RemoteConfig.values as defaults, marking the wrapper ready only if none of it threw.
 * fetch runs fetchAndActivate with the launcher activity as listener scope, and
 * RemoteConfigFetchListener applies the results.
 */
package app.input;

import android.app.Activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zentafen.three.game.AndroidLauncher;

import app.bridge.RemoteConfig;

public final class RemoteConfigWrapper implements RemoteConfig.ConfigSource {
   public Activity activity;
   public FirebaseRemoteConfig remoteConfig = null;
   public boolean ready = false;

   public RemoteConfigWrapper(AndroidLauncher launcher) {
      this.activity = launcher;

      try {
         this.remoteConfig = FirebaseRemoteConfig.getInstance();
         // 43200 seconds is 12 hours between fetches.
         FirebaseRemoteConfigSettings configSettings = (new FirebaseRemoteConfigSettings.Builder()).setMinimumFetchIntervalInSeconds(43200L).build();
         this.remoteConfig.setConfigSettingsAsync(configSettings);
         this.remoteConfig.setDefaultsAsync(RemoteConfig.values);
         // Reached only if every setup call succeeded. If any of them throws, ready stays false
         // and fetch does nothing.
         this.ready = true;
      } catch (Exception e) {
         this.ready = false;
      }

   }

   @Override
   public final double getDouble(String key) {
      return this.remoteConfig.getDouble(key);
   }

   @Override
   public final void fetch() {
      if (this.ready && this.remoteConfig != null) {
         // The defaults are pushed again before each fetch, so entries added to
         // RemoteConfig.values since setup are included.
         this.remoteConfig.setDefaultsAsync(RemoteConfig.values);
         this.remoteConfig.fetchAndActivate().addOnFailureListener(this.activity, new androidx.core.view.inputmethod.InputCallbackDispatcher(this, 27)).addOnCompleteListener(this.activity, new RemoteConfigFetchListener(this));
      }

   }

   @Override
   public final boolean getBoolean(String key) {
      return this.remoteConfig.getBoolean(key);
   }
}
