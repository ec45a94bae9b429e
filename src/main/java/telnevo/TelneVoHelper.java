/*
 * Static glue for the weekly race. It holds the running contest and its last score snapshot, and
 * decides from the calendar which popup or mode applies. It also exposes the event through
 * TelneVoDefinition for the event system to query. Day checks read the game's refreshed wall time
 * in the default time zone, and takeSnapshot() requires currentContest to be set.
 */
package telnevo;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;

import app.booster.PopupTask;

import com.zentafen.three.game.MatchGame;

import app.input.DailyResetTimer;
import app.input.TimeSignature;

import app.contest2.ContestEntry;

import app.events.EventBase;

import java.util.Calendar;
import java.util.HashMap;

import app.telnevo.TelneVoButton;
import app.telnevo.TelneVoFinishPopup;
import app.telnevo.TelneVoPopup;
import app.telnevo.TelneVoPopupBase;

import popups.AbstractPopup;

public final class TelneVoHelper {
	public static TelneVoContest currentContest;
	public static TelneVoContest.Snapshot lastSnapshot;

	public static DailyResetTimer currentWeekWindow() {
		TimeSignature now = MatchGame.instance.refreshTimer(500L);
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now.wallTimeMs);
		
		Calendar nextMonday = Calendar.getInstance();
		nextMonday.setTimeInMillis(now.wallTimeMs);
		nextMonday.set(Calendar.HOUR_OF_DAY, 0);
		nextMonday.set(Calendar.MINUTE, 0);
		nextMonday.set(Calendar.SECOND, 0);
		nextMonday.add(Calendar.DATE, 1);
		
		// time left until the next midnight
		long remaining = (nextMonday.getTimeInMillis() - cal.getTimeInMillis());
		// Targets midnight tonight on any weekday, so 22:30 gives 1.5 hours; seconds are zeroed
		// but milliseconds are kept.
		return new DailyResetTimer(now, remaining);
	}

	public static TelneVoPopupBase createContestLogic() {
		// A running, unfinished contest yields null, as does a weekday without a contest.
		if ((TelneVoHelper.currentContest != null)) {
			if (TelneVoHelper.currentContest.isFinished()) {
				return new TelneVoFinishPopup();
			}
		} else if (isWeekend()) {
			return new TelneVoPopup();
		}
		return null;
	}

	// 3: a race exists, 2: weekend, 1: Friday, 0: none of these
	public static int currentMode() {
		if ((TelneVoHelper.currentContest != null)) {
			return 3;
		}
		if (isWeekend()) {
			return 2;
		}
		if (isFriday()) {
			return 1;
		}
		return 0;
	}

	public static boolean isWeekend() {
		TimeSignature timer = MatchGame.instance.refreshTimer(500L);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timer.wallTimeMs);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		return (day == Calendar.SATURDAY || day == Calendar.SUNDAY);
	}

	public static boolean isVeteranPlayer() {
		// Both limits must hold: a retention value of at least 14 and more than 21 days played.
		return MatchGame.getGameData().prefs.getInteger("play.retention", 0) >= 14
			&& MatchGame.getGameData().daysPlayed() > 21;
	}

	public static boolean isFriday() {
		TimeSignature timer = MatchGame.instance.refreshTimer(500L);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timer.wallTimeMs);
		return cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
	}

	public static String formatCompact(final int value) {
		if (value < 1000) {
			return String.valueOf(value);
		}
		
		// Hundreds are truncated, not rounded, so 1999 gives 1.9k and 1250 gives 1.2k; whole
		// thousands such as 2000 go through the call below.
		int thousands = value / 1000;
		int hundreds = (value % 1000) / 100;
		
		if (hundreds == 0) {
			return androidx.appcompat.view.a_2.d(thousands, "k");
		}
		
		return thousands + "." + hundreds + "k";
	}

	public static void takeSnapshot() {
		TelneVoContest c = TelneVoHelper.currentContest;
		HashMap<String, Integer> scores = new HashMap<String, Integer>();
		for (int n = 0; n < c.entries.size(); ++n) {
			ContestEntry e = c.entries.get(n);
			// Keyed by contestant id, so a repeated id keeps only the last score.
			scores.put(e.getContestant().getId(), e.getScore());
		}
		// The pool is recomputed from the current scores rather than read from the contest's
		// stored value.
		TelneVoHelper.lastSnapshot = new TelneVoContest.Snapshot(c.computeRewardPool(), scores);
	}

	/**
	 * Event entry point that is never enabled or shown in-game, has no overlay and priority 30;
	 * its availability follows veteran status and currentMode.
	 */
	public static final class TelneVoDefinition extends EventBase {

		@Override
		public AnimatedButton createView(GameAnimationController controller) {
			return new TelneVoButton(controller);
		}

		@Override
		public AbstractPopup createReward() {
			// May be null, as createContestLogic returns null in several cases.
			return TelneVoHelper.createContestLogic();
		}

		@Override
		public boolean isEnabled() {
			return false;
		}

		@Override
		public boolean isAvailable() {
			// piggy race is for veteran players only
			if (!TelneVoHelper.isVeteranPlayer()) {
				return false;
			}
			// The mode is non-zero when a contest exists, or when it is Friday or the weekend.
			return (TelneVoHelper.currentMode() != 0);
		}

		@Override
		public boolean isRepeatable() {
			// while a race exists, true once it has finished; otherwise true on weekends
			if (!TelneVoHelper.isVeteranPlayer()) {
				return false;
			}
			return ((TelneVoHelper.currentContest != null) ? TelneVoHelper.currentContest.isFinished()
				: TelneVoHelper.isWeekend());
		}

		@Override
		public boolean canShow(final int moveCount, final boolean bonusRound) {
			return false;
		}

		@Override
		public int getPriority() {
			return 30;
		}

		@Override
		public PopupTask createOverlay() {
			return null;
		}

		@Override
		public void onReset() {
		}
	}
}
