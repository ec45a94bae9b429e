/*
 * Tracks a time-limited ads-free period, stored as a serialized DailyResetTimer under the
 * "AdsFreeEventManager_TIMER" preference, and offers it as an event in the reward and late lists.
 * extendAdsFree writes or lengthens that timer. hasActiveTimer reads it back and checks it against
 * a freshly refreshed time. onReset uses the same check to save the banner delay when a period
 * starts and to restore it once the period has run out, and the lazily created singleton holds the
 * saved value between calls. isEnabled, canShow, createReward and createOverlay always return
 * false or null, so only the view and availability paths do work.
 */
package app.events;

import app.bonus.AdsFreeRow;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.booster.PopupTask;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.popup.DeferredAction2;
import popups.AbstractPopup;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;

public final class AdsFreeEventManager extends EventBase {

    public static AdsFreeEventManager instance;
    public int savedValue;
    public boolean wasActive;

    public static AdsFreeEventManager getInstance() {
        if (instance == null) {
            instance = new AdsFreeEventManager();
        }
        return instance;
    }

    /**
     * Returns false when no timer is stored; otherwise the stored timer decides.
     */
    public static boolean hasActiveTimer() {
        DailyResetTimer timer = null;
        if (MatchGame.getPreferences().contains("AdsFreeEventManager_TIMER")) {
            timer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("AdsFreeEventManager_TIMER"));
            TimeSignature now = MatchGame.instance.refreshTimer(500);
            if (!timer.isExpired(now)) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public AbstractPopup createReward() {
        return null;
    }

    @Override
    public AnimatedButton createView(GameAnimationController controller) {
        return new AdsFreeRow(controller, this);
    }

    @Override
    public PopupTask createOverlay() {
        return null;
    }

    @Override
    public boolean canShow(int levelNumber, boolean firstPlayedLevel) {
        return false;
    }

    /**
     * Available unless the "flag.victory.replace.text" flag is set; otherwise it is available when
     * loadAdsFree is false or while a timer is still running.
     */
    @Override
    public boolean isAvailable() {
        return !MatchGame.getGameData().getFlag("flag.victory.replace.text") && (!MatchGame.getGameData().loadAdsFree() || hasActiveTimer());
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    /**
     * Acts only on a change of state. The first reset after a timer starts records the banner
     * delay once, and the first reset after it expires writes that value back. wasActive stops
     * repeated resets in the same state from saving or restoring twice.
     */
    @Override
    public void onReset() {
        if (hasActiveTimer() && !wasActive) {
            wasActive = true;
            savedValue = MatchGame.getGameData().fetchBannerDelay();
        }
        else if (!hasActiveTimer() && wasActive) {
            MatchGame.getGameData().setBannerRefresh(savedValue);
            wasActive = false;
        }
    }

    /**
     * Extensions stack. With 3000 ms left on an unexpired timer, extending by 60000 stores a timer
     * of 63000 ms from now. With no stored timer, or an expired one, the new timer runs for
     * extensionMillis from now.
     */
    public static void extendAdsFree(long extensionMillis) {
        DailyResetTimer fNow = null;

        if (MatchGame.getPreferences().contains("AdsFreeEventManager_TIMER")) {
            fNow = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("AdsFreeEventManager_TIMER"));
        }
        TimeSignature now = MatchGame.instance.refreshTimer(500);
        DailyResetTimer end;
        if (fNow != null && !fNow.isExpired(now)) {
            long remaining = fNow.remainingTime(now);
            end = new DailyResetTimer(now, remaining + extensionMillis);
        } else {
            end = new DailyResetTimer(now, extensionMillis);
        }
        String timeStr = end.toString();
        // Flushing writes the new end straight away, so later hasActiveTimer calls see it.
        MatchGame.getPreferences().putString("AdsFreeEventManager_TIMER", timeStr).flush();
        Gdx.app.postRunnable(
            new DeferredAction2(28)
        );
    }

}
