/*
 * Runs a weekly score race against generated opponents that ends at the next Monday midnight.
 * Static tables give the opponent count per tier, each tier's score range and its pool value.
 * initialize() seeds the user at 0 plus opponents whose scores are drawn from those ranges.
 * refresh() recomputes the reward pool by summing each entry's tier value, and getDayRules() turns
 * a finishing position into a share of that pool.
 */
package telnevo;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;

import app.input.TimeSignature;

import app.contest2.AbstractContest;
import app.contest2.ContestEntry;
import app.contest2.RewardTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.match3.BoardMatcher;

public final class TelneVoContest extends AbstractContest {
	public RewardTable reward;
	/**
	 * Opponent count per tier, indexed like tierRanges; initialize reads these 20 counts, 49
	 * opponents in total.
	 */
	public static int[] tierSizes;
	/**
	 * Rows of lowest score, highest score and pool value; the open-ended last row lets
	 * tierForScore stop for any score.
	 */
	public static int[][] tierRanges;
	public int rewardPool;
	public static int[] rankThresholds;
	public static float[] rewardRates;

	{
		this.reward = new RewardTable();
	}

	static {
		tierSizes = new int[]{0, 2, 3, 2, 4, 10, 7, 3, 2, 2, 5, 2, 1, 1, 1, 1, 1, 1, 0, 1};
		tierRanges = new int[][]{
			{0, 4, 0}, {5, 9, 5}, {10, 14, 15}, {15, 19, 30}, {20, 29, 50}, {30, 39, 75}, {40, 49, 105}, {50, 59, 140}, {60, 69, 180}, {70, 84, 225}, {85, 99, 275}, {100, 114, 330}, {115, 129, 390}, {130, 144, 455}, {145, 164, 525}, {165, 184, 600}, {185, 204, 680}, {205, 224, 765}, {225, 244, 855},
			{245, 269, 950}, {270, 294, 1050}, {295, 319, 1155}, {320, 344, 1265}, {345, 369, 1380}, {370, 399, 1500}, {400, Integer.MAX_VALUE, 1600}
		};
		// Scanned in order, so a position takes the rate of the first threshold it reaches:
		// position 5 gets 0.03, position 41 and beyond get 0.005, and position 1 gets 0.1.
		rankThresholds = new int[]{41, 31, 21, 11, 5, 4, 3, 2, 1};
		rewardRates = new float[]{0.005F, 0.01F, 0.015F, 0.02F, 0.03F, 0.05F, 0.08F, 0.09F, 0.1F};
	}

	/**
	 * Returns the 1-based index of the first row whose upper bound is at least the score: 12
	 * passes 4 and 9 and stops at 14, giving tier 3; scores up to 4, negatives included, give tier
	 * 1.
	 */
	public static int tierForScore(final int score) {
		int n = 0;
		while (TelneVoContest.tierRanges[n][1] < score) {
			++n;
		}
		return n + 1;
	}

	/**
	 * Fraction of the tier's range covered, clamped to 0..1: score 12 in tier 3 gives (12-10)/4 =
	 * 0.5.
	 */
	public static float progressWithin(final int score, final int tier) {
		int[] range = TelneVoContest.tierRanges[tier - 1];
		return Math.min(1.0f, Math.max(0.0f, (score - range[0]) / (float) (range[1] - range[0])));
	}

	@Override
	public RewardTable getDayRules(final int position) {
		// The share times the pool is rounded up, so position 5 with a pool of 1000 yields 30
		// coins; the same table instance is returned on every call.
		this.reward.addPoints(MathUtils.ceilPositive(getShareFor(position) * this.rewardPool), "COINS_ID");
		return this.reward;
	}

	// Share of the reward pool for the given position; falls back to the first rate.
	private static float getShareFor(final int position) {
		for (int n = 0; n < rankThresholds.length; ++n) {
			if (position >= rankThresholds[n]) {
				return rewardRates[n];
			}
		}
		// Reached only for positions below 1.
		return rewardRates[0];
	}

	@Override
	public void refresh() {
		super.refresh();
		this.rewardPool = this.computeRewardPool();
	}

	@Override
	public void load(final JsonValue json) {
		super.load(json);
	}

	@Override
	public void onPlacementDone() {
	}

	@Override
	public void start() {
		// A fresh id is written and flushed before the base start runs.
		MatchGame.getPreferences().putString("piggy_race_event_id", UUID.randomUUID().toString()).flush();
		super.start();
	}

	@Override
	public long getDuration() {
		TimeSignature now = MatchGame.instance.refreshTimer(500L);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now.wallTimeMs);
		
		Calendar nextMonday = Calendar.getInstance();
		nextMonday.setTimeInMillis(now.wallTimeMs);
		
		// Reset to 00:00:00
		nextMonday.set(Calendar.HOUR_OF_DAY, 0);
		nextMonday.set(Calendar.MINUTE, 0);
		nextMonday.set(Calendar.SECOND, 0);
		
		// Move to next day
		nextMonday.add(Calendar.DATE, 1);
		// Keep moving until it's Monday (Calendar.MONDAY is 2)
		while (nextMonday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			nextMonday.add(Calendar.DATE, 1);
		}
		
		// Adding a day before the search means a Monday start targets the following Monday, and
		// Friday 15:00 gives 57 hours. The millisecond field is not reset, so the result has no
		// sub-second part.
		return nextMonday.getTimeInMillis() - cal.getTimeInMillis();
	}

	@Override
	public String getKey() {
		return "telneVoContest.json";
	}

	@Override
	public void initialize() {
		FakeContestant.shufflesTypes();
		// The user joins with score 0 ahead of the opponents; the final shuffle mixes its
		// position.
		this.entries.add(new ContestEntry(new UserContestant(), 0));
		int pos = 0;
		for (int tier = 0; tier < 20; ++tier) {
			int cnt = TelneVoContest.tierSizes[tier];
			for (int idx = 0; idx < cnt; ++idx, ++pos) {
				FakeContestant f = new FakeContestant(String.valueOf(pos), pos);
				long remaining = resetTimer.remainingTime(MatchGame.instance.refreshTimer(500L));
				int[] range = TelneVoContest.tierRanges[tier];
				// Both bounds are inclusive, so the tier row 5, 9 draws 6 to 9.
				int endScore = MathUtils.random(range[0] + 1, range[1]);
				// 1.728E08 ms is 48 hours
				int elapsed = (int) (remaining / 1.728E08 * endScore);
				// elapsed is the remaining fraction of 48 hours times the target: with 24 hours
				// left and a target of 8 it is 4, so the opponent starts at 4 points.
				f.setProgressType(8, elapsed, remaining);
				f.setContest(this);
				this.entries.add(new ContestEntry(f, endScore - elapsed));
			}
		}
		BoardMatcher.shuffleList(this.entries);
	}

	/**
	 * A user at 0 falls in tier 1 and adds 0, while a score of 12 adds 15.
	 */
	public int computeRewardPool() {
		int sum = 0;
		for (int i = 0; i < this.entries.size(); ++i) {
			ContestEntry c = this.entries.get(i);
			int t = TelneVoContest.tierForScore(c.getScore());
			sum += TelneVoContest.tierRanges[t - 1][2];
		}
		return sum;
	}

	public static final class Snapshot {
		public int rewardPool;
		public Map<String, Integer> scores;

		/**
		 * Keeps the passed map reference as is.
		 */
		public Snapshot(final int rewardPool, final HashMap scores) {
			this.rewardPool = rewardPool;
			this.scores = scores;
		}
	}
}
