/*
 * Applies one snapshot of remote config values on the game thread. It compares each value with
 * what is stored in PlayerProgress preferences and writes or acts only when it differs. Some
 * changes also reach live state: the banner reconfigure event, MatchGroup.paused,
 * SwapAnimator.animating, VAN test events, game speed, the session timeout and the max-banner
 * mode. Experiment flag keys are resolved through RemoteConfig.configSource and stored under their
 * own names. Any exception stops the remaining steps and is reported to Crashlytics, and the
 * writes made before it are kept.
 */
package app.input;

import com.applovin.exoplayer2.b.e0_2;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velnedex.vanEvents.VANSystem;

import app.bridge.GameSpeed;
import app.bridge.RemoteConfig;
import app.bridge.SessionTimer;

import app.match3.SwapAnimator;

import ads.AdsHelper;

import ads.controller.AdGate;
import ads.controller.AdManager;

import com.zentafen.three.game.GameEvents;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;

import game.board.MatchGroup;

import java.util.HashMap;
import java.util.Set;

public final class RemoteConfigUpdateTask implements Runnable {
   public final RemoteConfigWrapper remoteConfig;
   public final long levelStartEvent;
   public final String oneTimeEventId;
   public final boolean adaptiveBanner;
   public final boolean i18nSupport;
   public final boolean showIntOnResume;
   public final boolean bannerPosUnfix;
   public final boolean cancelAnrExit;
   public final boolean forceImmersive;
   public final boolean adOnEveryRestart;
   public final boolean rewardedToInt;
   public final boolean edaOnRestart;
   public final boolean crossPromo;
   public final boolean fountainConfetti;
   public final boolean match3Explosion;
   public final boolean testVan;
   public final boolean allowSkipFinishBonus;
   public final boolean swapEffect;
   public final float matchDuration;
   public final float swapDuration;
   public final boolean bannerMaxEnabled;
   public final float gameSpeedScale;
   public final long maxIntTime;
   public final String bannerAdOverride;
   public final Set disableExpFlags;
   public final Set extraExpFlags;
   public final boolean nativeAds;
   public final boolean replaceVictoryText;

   @Override
   public final void run() {
      RemoteConfigWrapper wrapper = this.remoteConfig;
      long levelStartEvent = this.levelStartEvent;
      String oneTimeEventId = this.oneTimeEventId;
      boolean adaptiveBanner = this.adaptiveBanner;
      boolean i18nSupport = this.i18nSupport;
      boolean showIntOnResume = this.showIntOnResume;
      boolean bannerPosUnfix = this.bannerPosUnfix;
      boolean cancelAnrExit = this.cancelAnrExit;
      boolean forceImmersive = this.forceImmersive;
      boolean adOnEveryRestart = this.adOnEveryRestart;
      boolean rewardedToInt = this.rewardedToInt;
      boolean edaOnRestart = this.edaOnRestart;
      boolean crossPromo = this.crossPromo;
      boolean fountainConfetti = this.fountainConfetti;
      boolean match3Explosion = this.match3Explosion;
      boolean testVan = this.testVan;
      boolean allowSkipFinishBonus = this.allowSkipFinishBonus;
      boolean swapAnimator = this.swapEffect;
      float match3Duration = this.matchDuration;
      float swapDuration = this.swapDuration;
      boolean bannerMaxEnabled = this.bannerMaxEnabled;
      float gameSpeedScale = this.gameSpeedScale;
      long maxIntTime = this.maxIntTime;
      String bannerAdOverride = this.bannerAdOverride;
      Set disableExpFlags = this.disableExpFlags;
      Set extraExpFlags = this.extraExpFlags;
      boolean nativeAds = this.nativeAds;
      boolean replaceVictoryText = this.replaceVictoryText;

      try {
         HashMap defaults = RemoteConfig.values;
         // The fetch time is stored first, so it is recorded even if a later step throws.
         MatchGame.getGameData().prefs.putLong("last.remote.config.fetch", System.currentTimeMillis()).flush();
         PlayerProgress data = MatchGame.getGameData();
         data.getMaxLevel();
         // The default of 100000 serves only the comparison. The long is cast to int before it is
         // stored.
         if (data.prefs.getInteger("level.start.event", 100000) != levelStartEvent) {
            data.prefs.putInteger("level.start.event", (int)levelStartEvent).flush();
         }

         if (!data.prefs.getString("one.time.event", "").equals(oneTimeEventId)) {
            data.prefs.putString("one.time.event", oneTimeEventId).flush();
         }

         // The assignment inside the condition first reloads data.adaptiveBanner from the stored
         // flag. A change is then stored and broadcast as reconfigure.banner.
         if (adaptiveBanner != (data.adaptiveBanner = data.getFlag("flag.adaptive.banner"))) {
            data.adaptiveBanner = adaptiveBanner;
            data.setFlag("flag.adaptive.banner", adaptiveBanner);
            GameEvents.sink.send("reconfigure.banner", null);
         }

         // The same pattern repeats below: a flag is written only when the remote value differs
         // from the stored one.
         if (data.getFlag("flag.support.i18n") != i18nSupport) {
            data.setFlag("flag.support.i18n", i18nSupport);
         }

         if (data.getFlag("flag.show.int.resume") != showIntOnResume) {
            data.setFlag("flag.show.int.resume", showIntOnResume);
         }

         if (data.getFlag("flag.banner.pos.unfix") != bannerPosUnfix) {
            data.setFlag("flag.banner.pos.unfix", bannerPosUnfix);
         }

         if (data.getFlag("flag.cancel.anr.exit") != cancelAnrExit) {
            data.setFlag("flag.cancel.anr.exit", cancelAnrExit);
         }

         if (data.getFlag("flag.force.immersive") != forceImmersive) {
            data.setFlag("flag.force.immersive", forceImmersive);
         }

         if (data.getFlag("flag.ad.on.every.restart") != adOnEveryRestart) {
            data.setFlag("flag.ad.on.every.restart", adOnEveryRestart);
         }

         if (data.getFlag("flag.rewarded.to.int") != rewardedToInt) {
            data.setFlag("flag.rewarded.to.int", rewardedToInt);
         }

         if (data.getFlag("flag.eda.on.restart") != edaOnRestart) {
            data.setFlag("flag.eda.on.restart", edaOnRestart);
         }

         if (data.getFlag("flag.cross.promo") != crossPromo) {
            data.setFlag("flag.cross.promo", crossPromo);
         }

         if (data.getFlag("flag.fountain.confetti.level.complete") != fountainConfetti) {
            data.setFlag("flag.fountain.confetti.level.complete", fountainConfetti);
         }

         if (data.getFlag("flag.match.3.explosion") != match3Explosion) {
            data.setFlag("flag.match.3.explosion", match3Explosion);
            // MatchGroup.paused follows the flag only when it changes. An unchanged flag leaves it
            // alone.
            MatchGroup.paused = match3Explosion;
         }

         if (data.getFlag("test.van") != testVan) {
            data.setFlag("test.van", testVan);
            VANSystem.setTestEvents(testVan);
         }

         if (data.getFlag("flag.allow.skip.finish.bonus") != allowSkipFinishBonus) {
            data.setFlag("flag.allow.skip.finish.bonus", allowSkipFinishBonus);
         }

         if (data.getFlag("flag.swap.effect") != swapAnimator) {
            data.setFlag("flag.swap.effect", swapAnimator);
            // SwapAnimator.animating is likewise updated only when the flag changes.
            SwapAnimator.animating = swapAnimator;
         }

         // The comparison uses a float tolerance. A duration below MatchGroup.minSpeed is
         // ignored, and the stored value is kept.
         if (!MathUtils.isEqual(data.prefs.getFloat("match.duration", MatchGroup.baseSpeed), match3Duration) && match3Duration >= MatchGroup.minSpeed) {
            data.prefs.putFloat("match.duration", match3Duration).flush();
         }

         // A negative duration is ignored and zero is accepted. The stored value falls back to
         // SwapAnimator.swapDuration for the comparison.
         if (!MathUtils.isEqual(data.prefs.getFloat("swap.duration", SwapAnimator.swapDuration), swapDuration) && swapDuration >= 0.0F) {
            data.prefs.putFloat("swap.duration", swapDuration).flush();
         }

         if (data.getFlag("flag.banner.max.enabled") != bannerMaxEnabled) {
            data.setFlag("flag.banner.max.enabled", bannerMaxEnabled);
            // The banner switch is sent only when the ads helper is an AdGate, and it runs on the
            // Android UI thread.
            if (AdsHelper.getInstance() instanceof AdGate) {
               AdManager manager = (AdGate)AdsHelper.getInstance();
               manager.activity.runOnUiThread(new e0_2(6, manager, bannerMaxEnabled));
            }
         }

         // The speed is accepted only from 1.0 to 1.5 inclusive. A remote value of 2.0, for
         // example, leaves the current speed unchanged.
         if (!MathUtils.isEqual(GameSpeed.getInstance().speed, gameSpeedScale) && gameSpeedScale >= 1.0F && gameSpeedScale <= 1.5F) {
            GameSpeed.getInstance().setSpeed(gameSpeedScale);
         }

         // Both the stored value and the live SessionTimer.sessionTimeoutMillis are updated together.
         if (!MathUtils.isEqual(data.prefs.getLong("max.int.time", SessionTimer.sessionTimeoutMillis), maxIntTime)) {
            data.prefs.putLong("max.int.time", maxIntTime).flush();
            SessionTimer.sessionTimeoutMillis = maxIntTime;
         }

         // An empty override also counts as a change when something is stored, so it clears the
         // stored id and reconfigures the banner. The analytics event is logged only for a
         // non-empty id.
         if (!bannerAdOverride.equals(data.prefs.getString("banner.ad.id", ""))) {
            data.prefs.putString("banner.ad.id", bannerAdOverride).flush();
            GameEvents.sink.send("reconfigure.banner", null);
            if (!bannerAdOverride.isEmpty()) {
               AnalyticsTracker.getInstance2().logEvent("banner_ad_replace", null);
            }
         }

         // Each remote_flag_disable_exp_ key is stored as a flag under its full name, holding its
         // boolean value. The try around each key means one failure skips only that key.
         if (disableExpFlags.size() > 0) {
            for (String flagName : (Set<String>)disableExpFlags) {
               try {
                  PlayerProgress progress = MatchGame.getGameData();
                  // A default config source is created lazily when none has been set.
                  if (RemoteConfig.configSource == null) {
                     RemoteConfig.configSource = new RemoteConfig.DefaultConfigSource();
                  }
                  progress.setFlag(flagName, RemoteConfig.configSource.getBoolean(flagName));
               } catch (Exception ignored) {
               }
            }
         }

         if (extraExpFlags.size() > 0) {
            for (String flagName : (Set<String>)extraExpFlags) {
               try {
                  Preferences prefs = MatchGame.getGameData().prefs;
                  if (RemoteConfig.configSource == null) {
                     RemoteConfig.configSource = new RemoteConfig.DefaultConfigSource();
                  }
                  // The remote_extra_exp_ values are stored as floats under their own key names,
                  // with one flush per key.
                  prefs.putFloat(flagName, (float)RemoteConfig.configSource.getDouble(flagName)).flush();
               } catch (Exception ignored) {
               }
            }
         }

         // These two flags are written on every run, without a change check. nativeAd is mirrored
         // in memory as well.
         data.setFlag("flag.native.ad", data.nativeAd = nativeAds);
         data.setFlag("flag.victory.replace.text", replaceVictoryText);
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().log("failed parsing remote config");
         FirebaseCrashlytics.getInstance().recordException(e);
      }
   }

   public RemoteConfigUpdateTask(RemoteConfigWrapper remoteConfig, long levelStartEvent, String oneTimeEventId, boolean adaptiveBanner, boolean i18nSupport, boolean showIntOnResume, boolean bannerPosUnfix, boolean cancelAnrExit, boolean forceImmersive, boolean adOnEveryRestart, boolean rewardedToInt, boolean edaOnRestart, boolean crossPromo, boolean fountainConfetti, boolean match3Explosion, boolean testVan, boolean allowSkipFinishBonus, boolean swapEffect, float matchDuration, float swapDuration, boolean bannerMaxEnabled, float gameSpeedScale, long maxIntTime, String bannerAdOverride, Set disableExpFlags, Set extraExpFlags, boolean nativeAds, boolean replaceVictoryText) {
      this.remoteConfig = remoteConfig;
      this.levelStartEvent = levelStartEvent;
      this.oneTimeEventId = oneTimeEventId;
      this.adaptiveBanner = adaptiveBanner;
      this.i18nSupport = i18nSupport;
      this.showIntOnResume = showIntOnResume;
      this.bannerPosUnfix = bannerPosUnfix;
      this.cancelAnrExit = cancelAnrExit;
      this.forceImmersive = forceImmersive;
      this.adOnEveryRestart = adOnEveryRestart;
      this.rewardedToInt = rewardedToInt;
      this.edaOnRestart = edaOnRestart;
      this.crossPromo = crossPromo;
      this.fountainConfetti = fountainConfetti;
      this.match3Explosion = match3Explosion;
      this.testVan = testVan;
      this.allowSkipFinishBonus = allowSkipFinishBonus;
      this.swapEffect = swapEffect;
      this.matchDuration = matchDuration;
      this.swapDuration = swapDuration;
      this.bannerMaxEnabled = bannerMaxEnabled;
      this.gameSpeedScale = gameSpeedScale;
      this.maxIntTime = maxIntTime;
      this.bannerAdOverride = bannerAdOverride;
      this.disableExpFlags = disableExpFlags;
      this.extraExpFlags = extraExpFlags;
      this.nativeAds = nativeAds;
      this.replaceVictoryText = replaceVictoryText;
   }
}
