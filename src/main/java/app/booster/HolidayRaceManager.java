package app.booster;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import app.input.DailyResetTimer;
import com.zentafen.three.game.MatchGame;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.event.popup.NewYearButton;
import app.events.EventBase;
import holiday.throne.GenericThroneRace;
import holiday.throne.HolidayRace;
import holiday.throne.NewYearRace;
import popups.AbstractPopup;

/**
 * Выбор текущей праздничной гонки и её провайдер события.
 */
public final class HolidayRaceManager {
    /**
     * Chosen once and cached; nothing here clears it.
     */
    public static HolidayRace currentRace;

    public static UnifiedTextureAtlas getRaceAtlas() {
        return getCurrentRace().getDesign().getAtlas();
    }

    public static HolidayRace getCurrentRace() {
        // Stays null while the player is below level 20, so getRaceAtlas and the provider's popups need
        // the race to be available.
        if (currentRace == null && isRaceAvailable()) {
            if (MatchGame.getPreferences().getBoolean("NewYearHolidayRace_IS_START_KEY", false)) {
                DailyResetTimer raceTimer = null;
                if (HolidayRace.hasRace()) {
                    raceTimer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString("SpecialHolidayRace_RACE_TIMER_KEY"));
                    DailyResetTimer.deserialize(MatchGame.getPreferences().getString("SpecialHolidayRace_INVITE_TIMER_KEY"));
                }
                // raceTimer is only read when isSpecial is true, the case where it was assigned. A
                // started race that is not special is marked ended at once.
                if (!HolidayRace.hasRace() || raceTimer.isExpired(MatchGame.instance.refreshTimer(500L))) {
                    // The flag is flushed, so later launches keep choosing GenericThroneRace.
                    MatchGame.getPreferences().putBoolean("NewYearHolidayRace_IS_ENDED_KEY", true).flush();
                }
            }
            if (!MatchGame.getPreferences().getBoolean("NewYearHolidayRace_IS_ENDED_KEY", false)) {
                currentRace = new NewYearRace();
            } else {
                currentRace = new GenericThroneRace();
            }
        }
        return currentRace;
    }

    // Гонка открывается с 20-го уровня
    public static boolean isRaceAvailable() {
        return MatchGame.getGameData().currentLevel >= 20;
    }

    public static final class Provider extends EventBase {
        /**
         * The throne race popup that is due now (start, over, claimed, invite or retake), or null.
         */
        @Override
        public final AbstractPopup createReward() {
            return HolidayRaceManager.getCurrentRace().createState();
        }

        @Override
        public final AnimatedButton createView(GameAnimationController controller) {
            return new NewYearButton(controller);
        }

        @Override
        public final boolean isAvailable() {
            if (HolidayRaceManager.isRaceAvailable()) {
                HolidayRaceManager.getCurrentRace();
                // Only a special race counts as running.
                if (HolidayRace.hasRace()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final boolean isRepeatable() {
            boolean available = HolidayRaceManager.isRaceAvailable();
            boolean result = false;
            if (available) {
                HolidayRace race = HolidayRaceManager.getCurrentRace();
                if (HolidayRace.hasRace()) {
                    // && binds before ||. The result is true when the invite timer has run out
                    // (createState's invite or retake), when a prize is ready but not yet
                    // received, or when the race timer has expired (the race is over).
                    if (race.inviteTimer.isExpired(MatchGame.instance.refreshTimer(500L)) || race.isFinalLevelReached()
                            && !MatchGame.getPreferences().getBoolean("SpecialHolidayRace_IS_RECEIVED_PRIZE", false)
                            || race.raceTimer.isExpired(MatchGame.instance.refreshTimer(500L))) {
                        result = true;
                    }
                } else {
                    result = race.isAvailable();
                }
            }
            return result;
        }

        @Override
        public final int getPriority() {
            return 40;
        }

        @Override
        public final PopupTask createOverlay() {
            return null;
        }

        @Override
        public final boolean canShow(int level, boolean flag) {
            return false;
        }

        @Override
        public final boolean isEnabled() {
            return false;
        }

        @Override
        public final void onReset() {}
    }
}
