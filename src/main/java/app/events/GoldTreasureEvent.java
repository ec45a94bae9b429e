/*
 * Keeps the gold treasure's daily state in preferences. createReward marks the treasure as shown
 * today and builds its popup, getRewardIndex reads the saved index, and the nested listener clears
 * both keys and re-reads the day timer when the scheduler reports a new day. isEnabled, canShow,
 * isAvailable and isRepeatable all return false, so createViews never builds its button.
 */
package app.events;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.bonus.GoldTreasureButton;
import app.booster.PopupTask;
import app.input.DailyResetTimer;
import popups.AbstractPopup;
import popups.GoldTreasurePopup;

import com.zentafen.three.game.MatchGame;

public final class GoldTreasureEvent extends EventBase {
	
	public static GoldTreasureEvent instance;
	public static final int[] REWARD_LEVELS = {10, 25, 30, 40, 50, 70};
	/**
	 * Captured from the input handler's lastDay when the singleton is created, and refreshed only
	 * by the day-change listener.
	 */
	public DailyResetTimer timer = MatchGame.instance.inputHandler.lastDay;
	
	public static GoldTreasureEvent getInstance() {
		if (instance == null) {
			instance = new GoldTreasureEvent();
		}
		return instance;
	}

	@Override
	public int getPriority() {
		return 60;
	}

	@Override
	public AbstractPopup createReward() {
		MatchGame.getPreferences().putBoolean("GoldTreasureEventManager_IS_SHOW_TODAY", true).flush();
		return new GoldTreasurePopup();
	}

	@Override
	public AnimatedButton createView(GameAnimationController controller) {
		return new GoldTreasureButton(controller);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public PopupTask createOverlay() {
		return null;
	}

	@Override
	public boolean canShow(int levelNumber, boolean firstPlayedLevel) {
		return false;
	}

	public static int getRewardIndex() {
		// Defaults to 0 when the key is missing, which is the same value the day-change reset
		// writes.
		return MatchGame.getGameData().prefs.getInteger("GoldTreasureEventManager_REWARD_INDEX", 0);
	}

	@Override
	public boolean isRepeatable() {
		return false;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void onReset() {

	}

	public static final class GoldTreasureResetListener implements DailyEventScheduler.DayChangeListener {
		@Override
		public void onDayChanged() {
			GoldTreasureEvent instance = GoldTreasureEvent.getInstance();
			// Both keys are chained and flushed together, so a new day resets the index and the
			// shown-today flag as one write.
			MatchGame.getPreferences().putInteger("GoldTreasureEventManager_REWARD_INDEX", 0)
					.putBoolean("GoldTreasureEventManager_IS_SHOW_TODAY", false)
					.flush();
			instance.timer = MatchGame.instance.inputHandler.lastDay;
		}
	}
}
