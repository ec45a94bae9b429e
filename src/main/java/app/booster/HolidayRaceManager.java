package app.booster;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

import assets.DeadlineTimer;
import buttons.MetaButton;
import com.zentafen.three.game.MatchGame;
import app.events.EventBase;
import holiday.throne.GenericThroneRace;
import holiday.HolidayRace;
import holiday.throne.NewYearRace;
import hud.EventContext;
import hud.EventState;
import states.HolidayRaceState;

/**
 * Выбор текущей праздничной гонки и её провайдер события.
 */
public final class HolidayRaceManager {
    /**
     * Chosen once and cached; nothing here clears it.
     */
    public static HolidayRace currentRace;

    public static UnifiedTextureAtlas getRaceAtlas() {
        return getCurrentRace().getResources().getAtlas();
    }

    public static HolidayRace getCurrentRace() {
        // Stays null while the player is below level 20, so getRaceAtlas and getMetaButton need
        // the race to be available.
        if (currentRace == null && isRaceAvailable()) {
            if (MatchGame.getPreferences().getBoolean("NewYearHolidayRace_IS_START_KEY", false)) {
                DeadlineTimer raceTimer = null;
                if (HolidayRace.isSpecial()) {
                    raceTimer = DeadlineTimer.parse(MatchGame.getPreferences().getString("SpecialHolidayRace_RACE_TIMER_KEY"));
                    DeadlineTimer.parse(MatchGame.getPreferences().getString("SpecialHolidayRace_INVITE_TIMER_KEY"));
                }
                // raceTimer is only read when isSpecial is true, the case where it was assigned. A
                // started race that is not special is marked ended at once.
                if (!HolidayRace.isSpecial() || raceTimer.isExpired(MatchGame.instance.refreshTimer(500L))) {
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
        @Override
        public final EventState createState(EventContext context) {
            // Called for its side effect of fixing currentRace before the state is built.
            HolidayRaceManager.getCurrentRace();
            return new HolidayRaceState(context);
        }

        @Override
        public final MetaButton getMetaButton() {
            return HolidayRaceManager.getCurrentRace().getMetaButton();
        }

        @Override
        public final boolean isRunning() {
            if (HolidayRaceManager.isRaceAvailable()) {
                HolidayRaceManager.getCurrentRace();
                // Only a special race counts as running.
                if (HolidayRace.isSpecial()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final boolean needsAttention() {
            boolean available = HolidayRaceManager.isRaceAvailable();
            boolean result = false;
            if (available) {
                HolidayRace race = HolidayRaceManager.getCurrentRace();
                if (HolidayRace.isSpecial()) {
                    // && binds before ||. The result is true when the race is over, when a prize
                    // is ready but not yet received, or when the race timer has expired.
                    if (race.isOver() || race.isPrizeReady()
                            && !MatchGame.getPreferences().getBoolean("SpecialHolidayRace_IS_RECEIVED_PRIZE", false)
                            || race.raceTimer.isExpired(MatchGame.instance.refreshTimer(500L))) {
                        result = true;
                    }
                } else {
                    result = race.isActive();
                }
            }
            return result;
        }

        @Override
        public final int getPriority() {
            return 40;
        }

        @Override
        public final PopupTask createTask() {
            return null;
        }

        @Override
        public final boolean shouldTrigger(int level, boolean flag) {
            return false;
        }

        @Override
        public final boolean isPending() {
            return false;
        }

        @Override
        public final void refresh() {}
    }
}
