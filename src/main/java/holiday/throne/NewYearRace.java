/*
 * Runs the one-time new year throne race on World 1 with the night design. It becomes unavailable
 * once its start popup has been shown or the race has ended, and ending it writes a flag that
 * keeps it unavailable.
 */
package holiday.throne;

import app.contest2.RewardTable;
import app.level2.LevelManager;
import app.progress.LevelStats;
import app.booster.HolidayRaceManager;

import com.applovin.exoplayer2.m.t_2;
import com.zentafen.three.game.MatchGame;

import holiday.throne.HolidayRace.ThroneDesign;

public final class NewYearRace extends HolidayRace {
	public NightDesign design = new NightDesign();
	@Override public final void endRace(){
		super.endRace();
		// Set after the shared reset, which does not touch this key, so the flag stays and
		// isAvailable returns false from then on.
		MatchGame.getPreferences().putBoolean("NewYearHolidayRace_IS_ENDED_KEY", true).flush();
	}
	@Override public final ThroneDesign getDesign(){
		return design;
	}
	@Override public final RewardTable getRewards(){
		if(rewards == null) {
			(rewards = new RewardTable()).addPoints(100, "COINS_ID");
			rewards.addPoints(3, "ROCKET_ID");
			rewards.addPoints(3, "ARROW_ID");
		}
		return rewards;
	}
	@Override public final void startLevel(){
		// The level index is passed as the level number, so index 3 loads level 3 of "World 1".
		LevelManager.loadLevelFile(new t_2(28), "World 1", HolidayRaceManager.getCurrentRace().getLevelIndex());
		LevelStats.updateDifficulty();
	}
	@Override public final boolean isAvailable(){
		return !MatchGame.getPreferences().getBoolean("NewYearHolidayRace_IS_ENDED_KEY", false) && !MatchGame.getPreferences().getBoolean("NewYearHolidayRace_IS_START_KEY", false);
	}
	@Override public final void onRaceStart(){
	}
	@Override public final void refresh(){
	}
	
	public static RewardTable rewards;
	public static RewardTable fastRewards;
	@Override public final RewardTable getFastRewards(){
		if(fastRewards == null) {
			(fastRewards = new RewardTable()).addPoints(2, "ROCKET_ID");
			fastRewards.addPoints(2, "ARROW_ID");
		}
		return fastRewards;
	}
}
