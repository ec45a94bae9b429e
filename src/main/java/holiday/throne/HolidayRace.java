/*
 * Keeps the state of one throne race in preferences and decides which race popup to show next.
 * startRace clears old keys, calls the subclass hook onRaceStart, then stores a week-long race
 * timer, a random invite timer, a new race id and a notification flag; hasRace checks only for the
 * stored race timer. createState walks that state on each call and returns the popup for the
 * current stage, or null. Subclasses supply levels, rewards, design, availability and the refresh
 * hook.
 */
package holiday.throne;

import app.animation.AssetBundle;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.contest2.RewardTable;
import app.popup.TaskPopup;
import app.event.popup.ThroneClaimedPopup;
import app.event.popup.ThroneRaceClaimedPopup;
import app.event.popup.ThroneRaceInvitePopup;
import app.event.popup.ThroneRaceOverPopup;
import app.event.popup.ThroneRaceRetakePopup;
import app.event.popup.ThroneRaceStartPopup;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import java.util.UUID;

public abstract class HolidayRace {
	public DailyResetTimer raceTimer;
	public DailyResetTimer inviteTimer;
	
	public abstract void startLevel();
	public abstract RewardTable getRewards();
	public abstract RewardTable getFastRewards();
	public abstract ThroneDesign getDesign();
	public abstract boolean isAvailable();
	public abstract void onRaceStart();
	public abstract void refresh();
	
	/**
	 * Timers are restored only when a race is stored; otherwise both fields stay null until
	 * startRace or createInviteTimer assigns them.
	 */
	public HolidayRace() {
		if(hasRace()) {
			raceTimer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString(RACE_TIMER_KEY));
			inviteTimer = DailyResetTimer.deserialize(MatchGame.getPreferences().getString(INVITE_TIMER_KEY));
		}
	}
	
	public final void createInviteTimer() {
	    // The interval lies between 12 and 24 hours in milliseconds and is paired with the current
	    // time signature.
	    long interval = MathUtils.random(INVITE_MIN_OFFER_TIME, INVITE_MAX_OFFER_TIME);
		inviteTimer = new DailyResetTimer(MatchGame.instance.refreshTimer(500), interval);
		MatchGame.getPreferences().putString(INVITE_TIMER_KEY, inviteTimer.toString()).flush();
	}
	
	public static final String RACE_ID_KEY = "SpecialHolidayRace_RACE_ID";


	public static final String PREFERENCES_IS_HAVE_NOTIFICATION = "SpecialHolidayRace_IS_HAVE_NOTIFICATION";
	public static final String PREFERENCES_LEVEL_INDEX = "SpecialHolidayRace_LEVEL_INDEX";

	public static final String INVITE_TIMER_KEY = "SpecialHolidayRace_INVITE_TIMER_KEY";
	public static final String RACE_TIMER_KEY = "SpecialHolidayRace_RACE_TIMER_KEY";
	public static final String IS_TAKE_THE_THRONE_ONCE = "SpecialHolidayRace_IS_TAKE_THE_THRONE_ONCE";
	
	public static final String IS_RECEIVED_PRIZE_KEY = "SpecialHolidayRace_IS_RECEIVED_PRIZE";
	
	public static String getRaceId() {
		return MatchGame.getPreferences().getString(HolidayRace.RACE_ID_KEY, "0000");
	}
	public static int getLevelIndex() {
		// The index is 1-based: a missing key reads as 1, the first level.
		return MatchGame.getPreferences().getInteger(PREFERENCES_LEVEL_INDEX, 1);
	}
	public static boolean hasRace() {
		return MatchGame.getPreferences().contains(RACE_TIMER_KEY);
	}
	public static void markPrizeReceived() {
		// Setting IS_TAKE_THE_THRONE_ONCE too makes hasTakenThrone true from here on, even after
		// the level index is reset.
		MatchGame.getPreferences().putBoolean(IS_RECEIVED_PRIZE_KEY, true).putBoolean(IS_TAKE_THE_THRONE_ONCE, true).flush();
	}
	/**
	 * The start popup is offered once: afterwards the new year race counts as started, so it is no
	 * longer available, and a later launch without a running race ends it.
	 */
	public final void markStartPopupShown() {
		MatchGame.getPreferences().putBoolean("NewYearHolidayRace_IS_START_KEY", true).flush();
	}
	public void endRace() {
		clearRaceState();
	}

	public void startRace() {
		clearRaceState();
		TimeSignature time = MatchGame.instance.refreshTimer(500);
		// The hook runs after the old keys are cleared and before the new timers are made.
		onRaceStart();
		raceTimer = new DailyResetTimer(time, RACE_LONG_DURATION);
		createInviteTimer();
		MatchGame.getPreferences()
				.putString(RACE_TIMER_KEY, raceTimer.toString())
				.putString(RACE_ID_KEY, UUID.randomUUID().toString())
				.putBoolean(PREFERENCES_IS_HAVE_NOTIFICATION, true).flush();
	}
	/**
	 * INVITE_TIMER_KEY and PREFERENCES_IS_HAVE_NOTIFICATION are left in place; removing
	 * RACE_TIMER_KEY alone is enough for hasRace to report no race.
	 */
	public static void clearRaceState() {
		MatchGame.getPreferences().remove(RACE_TIMER_KEY);
		MatchGame.getPreferences().remove(RACE_ID_KEY);
		MatchGame.getPreferences().remove(IS_TAKE_THE_THRONE_ONCE);
		MatchGame.getPreferences().remove(IS_RECEIVED_PRIZE_KEY);
		MatchGame.getPreferences().remove(PREFERENCES_LEVEL_INDEX);
		MatchGame.getPreferences().remove("SpecialHolidayRace_THRONE_HOLDER_NAME");
		MatchGame.getPreferences().remove("SpecialHolidayRace_THRONE_HOLDER_REGION");
		MatchGame.getPreferences().flush();
	}
	
	public final boolean isRaceOver() {return raceTimer.isExpired(MatchGame.instance.refreshTimer(500));}
	public final boolean isFinalLevelReached(){
		int index = getLevelIndex();
		// The index is read before the refresh hook runs, so what refresh changes does not affect
		// this result; with LAST_LEVEL_INDEX 5, index 6 or more counts as final.
		refresh();
		return index > LAST_LEVEL_INDEX;
	}
	
	public final boolean hasTakenThrone() {return MatchGame.getPreferences().getBoolean(IS_TAKE_THE_THRONE_ONCE, false) || isFinalLevelReached();}
	
	public final TaskPopup createState() {
		if(!hasRace() && isAvailable()) return new ThroneRaceStartPopup();
		else if(hasRace()) {
			// An expired race wins over every other stage, including an unclaimed prize.
			if(isRaceOver())return new ThroneRaceOverPopup();
			else if(isFinalLevelReached() && !MatchGame.getPreferences().getBoolean(IS_RECEIVED_PRIZE_KEY, false)) {
				// The outer test already holds here, so only the throne flag decides: a player who
				// never held the throne gets ThroneClaimedPopup, one who did gets
				// ThroneRaceClaimedPopup.
				if(isFinalLevelReached() && !MatchGame.getPreferences().getBoolean(IS_RECEIVED_PRIZE_KEY, false) && !MatchGame.getPreferences().getBoolean(IS_TAKE_THE_THRONE_ONCE, false)) return new ThroneClaimedPopup();
				return new ThroneRaceClaimedPopup();
			}
	        else if(inviteTimer.isExpired(MatchGame.instance.refreshTimer(500))) {
				// The next invite is scheduled before any popup is chosen, so the following offer
				// waits a new 12 to 24 hours.
				createInviteTimer();
				if(!hasTakenThrone())return new ThroneRaceInvitePopup();
		        else {
		            if(isFinalLevelReached()) {
		                FakeContestant.shufflesTypes();
		                FakeContestant fake = new FakeContestant("0", 0);
		                // A made-up contestant takes the throne, and removing the prize flag and
		                // level index sends the player back to level 1 to win it again.
		                MatchGame.getPreferences().putString("SpecialHolidayRace_THRONE_HOLDER_NAME", fake.getName())
		                    .putString("SpecialHolidayRace_THRONE_HOLDER_REGION", fake.getRegion())
		                    .putBoolean(HolidayRace.PREFERENCES_IS_HAVE_NOTIFICATION, true).flush();
		                MatchGame.getPreferences().remove(HolidayRace.IS_RECEIVED_PRIZE_KEY);
		                MatchGame.getPreferences().remove(HolidayRace.PREFERENCES_LEVEL_INDEX);
		                MatchGame.getPreferences().flush();
		            }
					return new ThroneRaceRetakePopup();
		        }
			}
		}
		// Null means no popup: no race and none available, or a running race with nothing due yet.
		return null;
	}
	
	/**
	 * Seven days in milliseconds, 604,800,000, which still fits in an int.
	 */
	public static final int RACE_LONG_DURATION = 7 * 60 * 60 * 24 * 1000;
	private static final int INVITE_MIN_OFFER_TIME = 12 * 60 * 60 * 1000;
	private static final int INVITE_MAX_OFFER_TIME = 24 * 60 * 60 * 1000;
	private static final int LAST_LEVEL_INDEX = 5;
	
	/**
	 * Per-theme assets for the race screen; GenericThroneRace swaps implementations and
	 * NewYearRace keeps NightDesign.
	 */
	public static interface ThroneDesign {
		AssetBundle getView();
		UnifiedTextureAtlas getAtlas();
		String getButtonImageName();
		String getTimerImageName();
		String getNotificationImageName();
		float getPathLength();
		String getBoneImageName();
		String getThroneImageName();
		String getBlockerBoneImageName();
	}
}
