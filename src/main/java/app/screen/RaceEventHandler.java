/*
 * Reacts to board events during the holiday throne race. A reset logs a level start, finishing the
 * board counts as a lost race, and a cell change advances the race by one level. onCellChanged
 * returns to the race screen, stores the incremented level index, refreshes the race, records the
 * player as throne holder once the index passes five, and queues the pass animation for the level
 * just cleared.
 */
package app.screen;

import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import actors.BoardListener;
import holiday.throne.HolidayRace;
import physics.Physics;
import app.booster.HolidayRaceManager;

public final class RaceEventHandler implements BoardListener {

    @Override
    public final void onReset() {
        LevelTracker.trackEventLevelStart(HolidayRace.getLevelIndex(), "tr");
    }

    @Override
    public final void onFinish() {
        ThroneRaceScreen.onRaceLost();
    }

    @Override
    public final void onCellChanged(int toRow, int toColumn) {
        // Clear end-lock
        ThroneRaceScreen.getInstance().ended = false;
        ThroneRaceScreen.resetRace();
        // Save level index
        int tempLevelIndex = HolidayRace.getLevelIndex();
        HolidayRace race = HolidayRaceManager.getCurrentRace();
        // Move to next level (will be applied after animation)
        MatchGame.getPreferences().putInteger("SpecialHolidayRace_LEVEL_INDEX", HolidayRace.getLevelIndex() + 1).flush();
        int newLevelIndex = HolidayRace.getLevelIndex();
        race.refresh();

        // Only from index 6 upward does the player become the stored holder, with their name and
        // avatar region.
        if (newLevelIndex > 5) {
            // Save current holder
            MatchGame.getPreferences().putString("SpecialHolidayRace_THRONE_HOLDER_NAME", Physics.getPlayerName())
                    .putString("SpecialHolidayRace_THRONE_HOLDER_REGION", UserContestant.getUserAvatarPicRegion()).flush();

            // Under two hours on the invite timer
            if (race.inviteTimer.remainingTime(MatchGame.instance.refreshTimer(500L)) < 7200000L) {
                race.createInviteTimer();
            }
        }

        // Push the timeline, will launch popup at end
        ThroneRaceScreen.getInstance().animator.createEntry(1, "0" + tempLevelIndex + "_level_pass", false);
    }
}
