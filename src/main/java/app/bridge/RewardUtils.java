/*
 * Decides whether the daily reward can be claimed, and wraps that check in an event whose only
 * active parts are its priority, its enabled test and a fade-in overlay. A claim needs the
 * player's max level to reach GameConstants.rewardLevel, and either no stored reward time or one
 * on a different calendar day.
 */
package app.bridge;

import app.input.VideoRewardManager;
import app.booster.FadeInPhase;
import app.booster.PopupTask;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.events.EventBase;
import com.zentafen.three.game.MatchGame;
import popups.AbstractPopup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RewardUtils {

  // --- Static Methods ---
  public static boolean canClaimDailyReward() {
    int maxLevel = MatchGame.getGameData().getMaxLevel();
    int allow = maxLevel >= GameConstants.rewardLevel ? 1 : 0;
    if (allow == 0) {
      return false;
    }
    long lastReward = MatchGame.getPreferences().getLong("LAST_REWARD_TIME", 0L);
    if (lastReward == 0L) {
      return true;
    }
    try {

      // Formatting and then parsing drops the time of day, leaving local midnight, so whole
      // calendar days are counted: 23:50 to 00:10 the next day counts as one day. Because of
      // Math.abs, a stored date in the future also allows a claim.
      DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
      Date currentDate = format.parse(format.format(new Date()));
      Date lastDate = format.parse(format.format(new Date(lastReward)));
      return Math.abs(currentDate.getTime() - lastDate.getTime()) / 86400000L > 0L;
    } catch (Exception e) {
      return false;
    }
  }

  // --- Inner Classes ---
  public static final class RewardAdProvider extends EventBase {
    @Override
    public final int getPriority() {
      return 110;
    }

    @Override
    public final boolean isEnabled() {
      // Enabled only when the daily claim is open and a rewarded video is available.
      return canClaimDailyReward() && VideoRewardManager.isVideoRewardAvailable();
    }

    @Override
    public final AbstractPopup createReward() {
      return null;
    }

    @Override
    public final boolean canShow(int value, boolean flag) {
      return false;
    }

    @Override
    public final boolean isAvailable() {
      return false;
    }

    @Override
    public final boolean isRepeatable() {
      return false;
    }

    @Override
    public final AnimatedButton createView(GameAnimationController container) {
      return null;
    }

    @Override
    public final PopupTask createOverlay() {
      return new FadeInPhase();
    }

    @Override
    public final void onReset() {}
  }
}
