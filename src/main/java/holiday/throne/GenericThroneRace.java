/*
 * Runs a repeating throne race that alternates between two designs and draws its five levels from
 * a fixed table. startRace rotates the stored design, stores a fresh seed and a timer for the next
 * allowed start, and then hands over to HolidayRace.startRace. isAvailable reads that timer back,
 * and startLevel rebuilds the same level picks from the stored seed, so the race survives a
 * restart.
 */
package holiday.throne;

import app.contest2.RewardTable;
import app.experiment.ExperimentHandler;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.level2.LevelManager;
import app.progress.LevelStats;
import app.booster.HolidayRaceManager;
import app.util.SeededRandom;

import com.applovin.exoplayer2.m.t_2;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.MatchGame;

import holiday.throne.HolidayRace.ThroneDesign;

public final class GenericThroneRace extends HolidayRace {
	public static final String[] designNames = new String[] {"easter_design", "april_design"};
	public ThroneDesign design;
	
	public GenericThroneRace() {
		// Only "april_design" picks the April design; an empty or unknown name falls back to
		// Easter.
		String designName = MatchGame.getPreferences().getString(PREFERENCES_DESIGN_NAME_KEY, "");
		switch(designName) {
		case "april_design":
			design = new AprilsFoolDesign();
			break;
		default:
			design = new EasterDesign();
			break;
		}
	}

	@Override public final ThroneDesign getDesign(){
		return design;
	}

	@Override public final RewardTable getRewards(){
		// Built once and kept in a static field, so all instances share one table: 100 coins, 3
		// rockets and 3 arrows.
		if(rewards == null) {
			(rewards = new RewardTable()).addPoints(100, "COINS_ID");
			rewards.addPoints(3, "ROCKET_ID");
			rewards.addPoints(3, "ARROW_ID");
		}
		return rewards;
	}
	@Override public final boolean isAvailable(){
		// The experiment override defaults to false, which keeps the race unavailable; with it on,
		// a player who has never started a race may start at once.
		if((boolean) ExperimentHandler.getInstance().applyOverride(false, "multi_throne_experiment_is_active")) {
			
			if(!MatchGame.getPreferences().contains(PREFERENCES_NEXT_START_TIMER_KEY)) {
				return true;
			} else {
				DailyResetTimer nextRaceAvailable = DailyResetTimer.deserialize(MatchGame.getPreferences().getString(PREFERENCES_NEXT_START_TIMER_KEY));
				return nextRaceAvailable.isExpired(MatchGame.instance.refreshTimer(500));
			}
		} else {
			return false;
		}
	}
	public int[] selectedLevels;
	@Override public final void startLevel(){
		if(selectedLevels == null) {
			// A missing seed defaults to 0; because the generator is seeded the same way each
			// time, the same seed gives the same five picks after a restart.
			long seed = MatchGame.getPreferences().getLong(PREFERENCES_RANDOM_SEED, 0);
			SeededRandom r = new SeededRandom();
			r.setSeed(seed);
			this.selectedLevels = new int[5];
			for(int i = 0; i< selectedLevels.length; ++i) {
				boolean duplicate;
				do{
					// Redraws until the pick differs from every earlier one, so the five table
					// indexes are distinct.
					selectedLevels[i] = r.nextIntRange(0, 49);
					duplicate = false;
					for(int j=0;j<i;++j) {
						if(selectedLevels[i] == selectedLevels[j]) {
							duplicate = true;
							break;
						}
					}
				}while(duplicate);
			}
		}
		// The level index counts from 1, so index 1 uses selectedLevels[0]; an entry such as
		// {24,5} then loads level 5 of "World 24".
		int[] data = levelTable[this.selectedLevels[HolidayRaceManager.getCurrentRace().getLevelIndex() - 1]];
		int world = data[0];
		int level = data[1];
		LevelManager.loadLevelFile(new t_2(29), "World " + world, level);
		LevelStats.updateDifficulty();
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
	
	// {world, level} pairs
	public static int[][] levelTable = new int[][]{
		{23,63},{23,70},{23,91},
		{24,5},{24,12},{24,19},{24,26},{24,33},{24,40},{24,47},
		{24,61},{24,75},{24,96},
		{25,3},{25,10},{25,24},{25,45},{25,59},{25,66},{25,73},{25,94},
		{26,5},{26,11},{26,17},{26,23},{26,29},{26,35},{26,41},{26,83},{26,89},
		{27,1},{27,25},{27,31},{27,37},{27,43},{27,49},{27,55},{27,67},{27,79},{27,91},
		{27,85},
		{28,5},{28,11},{28,17},{28,23},{28,29},{28,35},{28,41},{28,47},{28,53}
	};
	
	@Override public final void onRaceStart(){
	}
	
	@Override public final void startRace(){
		String designName = MatchGame.getPreferences().getString(GenericThroneRace.PREFERENCES_DESIGN_NAME_KEY, "");
		int id = -1;
		if(designName != null) {
			for(int i=0;i<designNames.length;++i) {
				if(designName.equals(designNames[i])) {
					id = i;
					break;
				}
			}
		}
		// A missing or unknown name leaves id at -1, so the first race uses index 0 (Easter);
		// Easter then moves to April, and April wraps back to Easter.
		++id;
		id%=2;
		designName = designNames[id];
		switch(designName) {
		case "april_design":
			design = new AprilsFoolDesign();
			break;
		default:
			design = new EasterDesign();
			break;
		}
		TimeSignature nextStartTimer = MatchGame.instance.refreshTimer(500).copy();
		// Written before super.startRace, whose clearRaceState does not remove these keys, so the
		// design, seed and next-start timer outlive the race reset.
		MatchGame.getPreferences().putString(GenericThroneRace.PREFERENCES_DESIGN_NAME_KEY, designName)
				.putLong(PREFERENCES_RANDOM_SEED, MathUtils.random.nextLong())
				.putString(PREFERENCES_NEXT_START_TIMER_KEY, "FutureNonTickableSignatureTimer:1209600000," + nextStartTimer).flush();
		super.startRace();
	}
	private static final String PREFERENCES_DESIGN_NAME_KEY = "GenericThroneRace_DESIGN_NAME_KEY";
	private static final String PREFERENCES_RANDOM_SEED = "GenericThroneRace_RANDOM_SEED";
	public static final String PREFERENCES_NEXT_START_TIMER_KEY = "GenericThroneRace_NEXT_START_TIMER_KEY";
}
