/*
 * Static gatekeeper for the marathon event. contest holds the running marathon, and null means
 * none is active. The helper checks decide when a new marathon may start. Provider2 plugs these
 * checks into the event system: it offers a start popup on eligible days and an end popup once the
 * running contest finishes. ResetListener clears the per-day popup and start flags at each day
 * change. Players qualify only above level 100.
 */
package marathon;

import app.booster.PopupTask;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.events.DailyEventScheduler;
import app.events.EventBase;
import app.input.TimeSignature;
import app.marathon.MarathonEndPopup;
import app.marathon.MarathonButton;
import app.marathon.MarathonStartPopup;
import popups.AbstractPopup;

import com.zentafen.three.game.MatchGame;

import java.util.Calendar;

public final class MarathonHandler {
    /**
     * Provider2 dereferences this only after isActive has confirmed it is non-null.
     */
    public static MarathonContest contest;

    public static final class ResetListener implements DailyEventScheduler.DayChangeListener {

        @Override
        public final void onDayChanged() {
            // Clearing both flags lets isStartDay and the start popup trigger again on the new
            // day.
            MatchGame.getPreferences().remove("MarathonHandler_IS_POPUP_SHOWN_TODAY");
            MatchGame.getPreferences().remove("MarathonHandler_IS_START_TODAY");
            MatchGame.getPreferences().flush();
        }

    }

    public static final class Provider2 extends EventBase {

        @Override
        public final boolean isEnabled() {
            return isActive() && contest.progress > 0;
        }

        @Override
        public final boolean isAvailable() {
            return hasEnoughPoints() && (isStartDay() || isActive());
        }

        @Override
        public final boolean isRepeatable() {
            // While active, this repeats until the contest finishes; otherwise it repeats only on
            // a start day and before today's start popup has been shown.
            return hasEnoughPoints() && (isActive() ? contest.isFinished() : isStartDay() && !MatchGame.getPreferences().getBoolean("MarathonHandler_IS_POPUP_SHOWN_TODAY", false));
        }

        @Override
        public final int getPriority() {
            return 33;
        }

        @Override
        public final AbstractPopup createReward() {
            if (isActive()) {
                if (contest.isFinished()) {
                    return new MarathonEndPopup();
                }
            } else if (isStartDay()) {
                // The flag is flushed before returning, so the start popup appears at most once a
                // day until ResetListener clears it.
                MatchGame.getPreferences().putBoolean("MarathonHandler_IS_POPUP_SHOWN_TODAY", true).flush();
                return new MarathonStartPopup();
            }
            return null;
        }

        @Override
        public final void onReset() {
            // Only a running contest is refreshed; with none, a reset does nothing.
            if (isActive()) {
                contest.refresh();
            }
        }

        @Override
        public final AnimatedButton createView(GameAnimationController controller) {
            return new MarathonButton(controller);
        }

        @Override
        public final boolean canShow(int levelWon, boolean replayable) {
            return false;
        }

        @Override
        public final PopupTask createOverlay() {
            return new MarathonContestPopup();
        }

    }

    public static int getNextType() {
        // Alternates between 0 and 1: with no stored type, -1 + 1 gives 0; a stored 0 gives 1, and
        // a stored 1 gives 0.
        return (MatchGame.getPreferences().getInteger("MarathonHandler_MARATHON_LAST_TYPE", -1) + 1) % 2;
    }

    public static boolean isActive() {
        return contest != null;
    }

    public static boolean isStartDay() {
        // A running marathon blocks a new start.
        if (isActive()) {
            return false;
        }
        TimeSignature time = MatchGame.instance.refreshTimer(500L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time.wallTimeMs);
        boolean res = false;
        boolean isToday = false;
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Monday to Wednesday always qualify. Thursday qualifies only if an hour later is still
        // Thursday, so only before 23:00 local time.
        if (day == Calendar.MONDAY || day == Calendar.TUESDAY || day == Calendar.WEDNESDAY) {
            isToday = true;
        } else if (day == Calendar.THURSDAY) {
            calendar.add(Calendar.HOUR, 1);
            day = calendar.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.THURSDAY) {
                isToday = true;
            }
        }
        // Even on a qualifying day, a start already recorded for today blocks another one.
        if (isToday && !MatchGame.getPreferences().getBoolean("MarathonHandler_IS_START_TODAY", false)) {
            res = true;
        }
        return res;
    }

    public static boolean hasEnoughPoints() {
        // Strictly above 100, so level 100 itself does not qualify.
        return MatchGame.getGameData().getMaxLevel() > 100;
    }
}
