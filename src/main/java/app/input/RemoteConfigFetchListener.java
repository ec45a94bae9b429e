/*
 * Reads Firebase Remote Config values once a fetch completes. Most keys are treated as presence
 * flags, and a few numeric and string settings are read as well. Some values are applied at once:
 * weekly_contest into RemoteConfig.values, and mediation_adapter_ prices into
 * PaidEventListener.priceOverrides. The rest are packed into a RemoteConfigUpdateTask posted to
 * the libGDX thread, which writes them into player preferences and live game settings. Nothing
 * happens when the task failed or Gdx.app is not yet set.
 */
package app.input;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.ads2.PaidEventListener;
import app.bridge.RemoteConfig;

import java.util.Set;

public final class RemoteConfigFetchListener implements OnCompleteListener {
   public final RemoteConfigWrapper remoteConfigWrapper;

   public RemoteConfigFetchListener(RemoteConfigWrapper wrapper) {
      this.remoteConfigWrapper = wrapper;
   }

   @Override
   public final void onComplete(Task task) {
      RemoteConfigWrapper wrapper = this.remoteConfigWrapper;
      // A failed fetch, or a call before the libGDX app exists, leaves every stored setting as it
      // was.
      if (task.isSuccessful() && Gdx.app != null) {
         wrapper.remoteConfig.getString("level_version");
         long levelStartEvent = wrapper.remoteConfig.getLong("level_update_max_level");
         String oneTimeEventId = wrapper.remoteConfig.getString("one_time_event");
         // A presence flag: any non-empty string counts as true and an empty value as false, so
         // "false" would also enable it.
         boolean adaptiveBanner = !wrapper.remoteConfig.getString("adaptive_banner").isEmpty();
         boolean i18nSupport = !wrapper.remoteConfig.getString("i18n_support").isEmpty();
         boolean nativeAds = !wrapper.remoteConfig.getString("native_ads").isEmpty();
         boolean replaceVictoryText = !wrapper.remoteConfig.getString("replace_rewarded_and_ads_free").isEmpty();
         boolean showIntOnResume = !wrapper.remoteConfig.getString("show_on_resume").isEmpty();
         boolean bannerPosUnfix = !wrapper.remoteConfig.getString("unfix_banner_position").isEmpty();
         boolean cancelAnrExit = !wrapper.remoteConfig.getString("cancel_anr_exit").isEmpty();
         boolean forceImmersive = !wrapper.remoteConfig.getString("force_immersive").isEmpty();
         boolean adOnEveryRestart = !wrapper.remoteConfig.getString("ad_on_every_restart").isEmpty();
         boolean rewardedToInt = !wrapper.remoteConfig.getString("int_instead_of_rewarded").isEmpty();
         boolean edaOnRestart = !wrapper.remoteConfig.getString("eda_on_restart").isEmpty();
         boolean crossPromo = !wrapper.remoteConfig.getString("cross_promo_support").isEmpty();
         boolean fountainConfetti = !wrapper.remoteConfig.getString("fountain_confetti_level_complete").isEmpty();
         boolean match3Explosion = !wrapper.remoteConfig.getString("match_3_explosion").isEmpty();
         String weeklyContest = wrapper.remoteConfig.getString("weekly_contest");
         // WeeklyContest.isWeeklyContestUnlocked reads it from RemoteConfig.values.
         RemoteConfig.values.put("weekly_contest", weeklyContest);
         boolean allowSkipFinishBonus = !wrapper.remoteConfig.getString("allow_skip_finish_bonus").isEmpty();
         boolean bannerMaxEnabled = !wrapper.remoteConfig.getString("is_max_banner").isEmpty();
         String maxRvFsForAll = wrapper.remoteConfig.getString("is_max_rv_fs");
         float match3Duration = (float)wrapper.remoteConfig.getDouble("match_3_duration");
         float swapDuration = (float)wrapper.remoteConfig.getDouble("swap_duration");
         float gameSpeedScale = (float)wrapper.remoteConfig.getDouble("game_speed_scale");
         boolean swapAnimator = !wrapper.remoteConfig.getString("swap_effect").isEmpty();
         long maxIntTime = wrapper.remoteConfig.getLong("int_max_time");
         String bannerAdOverride = wrapper.remoteConfig.getString("banner_ad_override");
         boolean enableTestVan = !wrapper.remoteConfig.getString("test_van").isEmpty();

         // Every key with the mediation_adapter_ prefix is copied into the price override map as a
         // long, keyed by its full name.
         for (String key : wrapper.remoteConfig.getKeysByPrefix("mediation_adapter_")) {
            long value = wrapper.remoteConfig.getLong(key);
            PaidEventListener.priceOverrides.put(key, value);
         }

         // Only the key names are collected here. The update task reads their values through
         // RemoteConfig.configSource.
         Set disableExpFlags = wrapper.remoteConfig.getKeysByPrefix("remote_flag_disable_exp_");
         Set extraExpFlags = wrapper.remoteConfig.getKeysByPrefix("remote_extra_exp_");
         // Posted with postRunnable, so the preference writes and changes to game statics run on
         // the libGDX thread, not on the listener thread.
         Gdx.app.postRunnable(new RemoteConfigUpdateTask(wrapper, levelStartEvent, oneTimeEventId, adaptiveBanner, i18nSupport, showIntOnResume, bannerPosUnfix, cancelAnrExit, forceImmersive, adOnEveryRestart, rewardedToInt, edaOnRestart, crossPromo, fountainConfetti, match3Explosion, enableTestVan, allowSkipFinishBonus, swapAnimator, match3Duration, swapDuration, bannerMaxEnabled, gameSpeedScale, maxIntTime, bannerAdOverride, disableExpFlags, extraExpFlags, nativeAds, replaceVictoryText));
      }

   }
}
