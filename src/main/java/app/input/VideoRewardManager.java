/*
 * Decides whether a rewarded video can be shown and starts it. It checks the platform, an enabled
 * flag with tier 2, or the session flag, and compares the rewarded price with SessionTimer's
 * accumulated score. When the rewarded price is too low for an eligible user, an interstitial is
 * shown instead. The listener is kept in pendingListener until the ad finishes.
 */
package app.input;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;

import app.bridge.SessionTimer;

import ads.AdsHelper;

public final class VideoRewardManager {
   public static double rewardValue = 0.0D;
   public static int rewardTier = 0;
   public static float rewardPriceLimit = 15.0F;
   public static VideoRewardCallback rewardCallback;
   public static VideoRewardListener pendingListener;
   public static boolean videoEnabled = false;

   public static boolean isVideoRewardAvailable() {
      // Always available on desktop. Elsewhere it needs videoEnabled with tier 2, or
      // SessionTimer.sessionFlag.
      return Gdx.app.getType() == Application.ApplicationType.Desktop || videoEnabled && rewardTier == 2 || SessionTimer.sessionFlag;
   }

   public static synchronized void setRewardTier(int tier) {
      rewardValue = 0.0D;
      rewardTier = tier;
   }

   public static void showVideoReward(String slot, VideoRewardListener listener) {
      boolean eligible = SessionTimer.sessionFlag && !MatchGame.getGameData().adsFree;
      double expectedEcpm = SessionTimer.accumulatedScore;
      double enteredEcpm = rewardValue;
      // The price check applies only to eligible users. With an expected 3.0 and a rewarded price
      // of 2.5, the check fails.
      boolean ecpmMatch = !eligible || enteredEcpm >= expectedEcpm;
      Gdx.app.log("VideoReward", "expected prices: int = " + expectedEcpm + " , rv = " + enteredEcpm + " . int bigger? " + (expectedEcpm > enteredEcpm));
      // The rewarded video plays when the platform or tier allows it and the price check passes.
      // Otherwise only eligible users get a failure callback; for anyone else the listener is
      // never called.
      if (Gdx.app.getType() != Application.ApplicationType.Desktop && (!videoEnabled || rewardTier != 2) || !ecpmMatch) {
         if (eligible) {
            listener.onFailed();
            AdsHelper.onRewardedSkipped(slot, true);
            if (!ecpmMatch) {
               AdsHelper.getInstance().showInterstitial(true);
               // A failed price check shows an interstitial and sets rewardPriceLimit to 0.
               rewardPriceLimit = 0.0F;
            }
         }

      } else {
         // The listener is stored so the ad's completion can reach it later.
         pendingListener = listener;
         AdsHelper.getInstance().showRewardedVideo(slot);
      }
   }

   public interface VideoRewardCallback {
      void onComplete();
   }

   public interface VideoRewardListener {
      void onRewarded();

      void onFailed();
   }
}
