/*
 * Provides the static entry point for the shield-attack event. Preference keys, the shared contest
 * reference and an availability test are read by DrasaTroFeature. The feature supplies the start
 * or end popup, the overlay tab and the button. PopupFlagReset clears the shown-today flag when
 * the day changes, so the start popup can be offered again.
 */
package app.drasatro;

import com.zentafen.three.game.MatchGame;

import popups.AbstractPopup;

import app.popups.DrasaTroStartPopup;
import app.popups.DrasaTroEndPopup;
import app.popups.DrasaTroButton;
import app.booster.PopupTask;
import app.events.EventBase;
import app.events.DailyEventScheduler;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;

public final class DrasaTroHandler {

    /**
     * Preference keys shared with DrasaTroContest.start and DrasaTroTab.
     */
    public static final String MULTIPLY_INDEX_COUNTER = "DrasaTroContest_MULTIPLY_INDEX_COUNTER";
    public static final String IS_POPUP_SHOWN_TODAY = "DrasaTroHandler_IS_POPUP_SHOWN_TODAY";
    public static final String EVENT_ID = "DrasaTroHandler_EVENT_ID";

    /**
     * Shared contest. Every check here treats null as "no active contest".
     */
    public static DrasaTroContest contest;

    /**
     * A max level of 51 to 199 sets the game-data flag. The result comes from the flag, not the
     * level test, so a player who reached level 60 once keeps getting true while the flag stays
     * set. Level 50 alone does not set it.
     */
    public static boolean isDrasaTroAvailable() {
        if (MatchGame.getGameData().getMaxLevel() > 50 && MatchGame.getGameData().getMaxLevel() < 200) {
            MatchGame.getGameData().setFlag("flag.shield.attack", true);
        }
        if (MatchGame.getGameData().getFlag("flag.shield.attack")) {
            return true;
        }
        return false;
    }

    public static boolean isContestActive() {
        return contest != null;
    }


    /**
     * Removing the key makes isRepeatable's getBoolean default to false again, so the start popup
     * becomes eligible on the new day.
     */
    public static final class PopupFlagReset implements DailyEventScheduler.DayChangeListener {
        @Override
        public final void onDayChanged() {
            MatchGame.getPreferences().remove(IS_POPUP_SHOWN_TODAY);
            MatchGame.getPreferences().flush();
        }
    }

    public static final class DrasaTroFeature extends EventBase {
        @Override
        public final AbstractPopup createReward() {
            // With a contest, only a finished one yields the end popup. Without one, level 50 or
            // more records the popup as shown today and returns the start popup. Every other case
            // yields null.
            if (isContestActive()) {
                if (contest.isFinished()) {
                    return new DrasaTroEndPopup();
                }
            } else if (MatchGame.getGameData().getMaxLevel() >= 50) {
                MatchGame.getPreferences().putBoolean(IS_POPUP_SHOWN_TODAY, true).flush();
                return new DrasaTroStartPopup();
            }
            return null;
        }

        @Override
        public final PopupTask createOverlay() {
            return new DrasaTroTab();
        }

        @Override
        public final AnimatedButton createView(GameAnimationController controller) {
            return new DrasaTroButton(controller);
        }

        @Override
        public final boolean isAvailable() {
            // Requires the availability flag plus either level 50 or higher or a running contest.
            return isDrasaTroAvailable() && (MatchGame.getGameData().getMaxLevel() >= 50
                    || isContestActive());
        }

        @Override
        public final int getPriority() {
            return 31;
        }

        @Override
        public final boolean canShow(int i, boolean isDayLimitExceeded) {
            // Always false, whatever the arguments.
            return false;
        }

        @Override
        public final boolean isEnabled() {
            // Enabled only while a contest exists and holds at least one shield.
            return contest != null && contest.shieldCount > 0;
        }

        @Override
        public final boolean isRepeatable() {
            // Mirrors createReward. With a contest, it repeats once that contest is finished.
            // Without one, it repeats at level 50 or more until the start popup has been marked
            // shown today.
            return isDrasaTroAvailable() &&
                    (isContestActive() ? contest.isFinished()
                            : MatchGame.getGameData().getMaxLevel() >= 50
                            && !MatchGame.getPreferences().getBoolean(IS_POPUP_SHOWN_TODAY, false));
        }

        @Override
        public final void onReset() {
            // Does nothing when no contest is set.
            if (isContestActive()) contest.refresh();
        }
    }

}
