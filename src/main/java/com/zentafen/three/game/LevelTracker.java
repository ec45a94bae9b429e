/*
 * Builds the level start and level finish analytics events and keeps the round state that links
 * them. trackEventLevelStart opens a round by giving roundId a fresh UUID and storing eventPrefix
 * and eventIndex; trackLevelEndEvent reads the same static fields, sends the finish event and
 * resets them. Objective totals come from summing LevelManager's four count maps with sumAbove,
 * and level identifiers are built from the current world and level in the player's game data. A
 * finish called away from the gameplay screen sends nothing and leaves the round open.
 */
package com.zentafen.three.game;

import com.badlogic.gdx.utils.Pools;
import com.velnedex.vanEvents.VANSystem;

import app.input.Assets;

import app.leaderboard.ContestManager;

import app.level2.LevelManager;

import app.progress.LevelStats;

import app.screen.GameScreen;
import app.screen.GameplayScreen;

import app.bridge.GameConstants;

import app.effect.StringConcat;

import app.util.PooledBundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class LevelTracker
{
    /**
     * Empty means no round is open; startRound fills it, and the finish event and MatchGame.create
     * clear it.
     */
    public static String roundId = "";
    /**
     * Null for a regular level; when set, it and eventIndex replace the plain level number in the
     * finish event's level field.
     */
    public static String eventPrefix;
    public static int eventIndex;

    /**
     * Joins an optional leading part built from eventPrefix and eventIndex, the mirror marker, the
     * world prefix and the level; for a mirror world with prefix w at level 12 and no eventPrefix
     * it returns mrr_w_12.
     */
    public static String getLevelDefinitionId() {
        int level = MatchGame.getGameData().currentLevel;
        String prefix = MatchGame.getGameData().currentWorld.prefix;
        String mirror = MatchGame.getGameData().currentWorld.isMirror ? "mrr_" : "";
        return (eventPrefix != null ? androidx.appcompat.view.a_2.l(new StringBuilder().append(eventPrefix).append("_"), eventIndex, "_") : "") + mirror
                + prefix + "_" + level;
    }

    public static int countObjectives() {
        // Passing a null threshold counts every entry, so this is the full objective total used at
        // level start.
        int tiles = sumAbove(LevelManager.instance.colorCounts, null);
        int withBlockers = sumAbove(LevelManager.instance.blockerCounts, null) + tiles;
        int withCollect = sumAbove(LevelManager.instance.collectCounts, null) + withBlockers;
        return sumAbove(LevelManager.instance.specialCounts, null) + withCollect;
    }

    public static void startRound() {
        // A leftover id means the previous round never reached trackLevelEndEvent; it is only
        // reported, and the new id overwrites it.
        if (!roundId.isEmpty()) {
            String message = StringConcat.newBuilder("Level started while gameRoundId wasn't reset after last level end: ").append(roundId)
                    .toString();
            Analytics.instance.recordException(new Exception(message));
        }
        roundId = UUID.randomUUID().toString();
    }

    // Sums the values of all entries whose key is above the threshold (all entries when it is null)
    public static int sumAbove(Map<Integer, Integer> map, Integer threshold) {
        Object[] entries = map.entrySet().toArray();
        int sum = 0;
        for (int i = 0; i < entries.length; i++) {
            Map.Entry entry = (Map.Entry) entries[i];
            if (threshold == null || ((Integer) entry.getKey()).intValue() > threshold.intValue()) {
                sum += ((Integer) entry.getValue()).intValue();
            }
        }
        // Negative totals are clamped, so values 3 and -5 give 0; an empty map also gives 0.
        return Math.max(sum, 0);
    }

    public static void trackLevelEvent(String eventName) {
        int level = MatchGame.getGameData().currentLevel;
        PooledBundle bundle = Pools.obtain(PooledBundle.class);
        // trackEventWithParams adds the event name, experiment key and session counter to this
        // bundle.
        bundle.put("Level", "" + level);
        bundle.put("maps", MatchGame.getGameData().getLevelPath());
        MatchGame.trackEventWithParams(eventName, bundle);
    }

    public static void trackLevelEndEvent(String reason, boolean won) {
        if (GameScreen.instance instanceof GameplayScreen) {
            int level = MatchGame.getGameData().currentLevel;
            PlayerProgress progress = MatchGame.getGameData();
            // game_count is taken only when the level being played is the highest reached and
            // matches the stored start level; replaying an older level reports 0.
            int gameCount = level == progress.getMaxLevel() && level == progress.prefs.getInteger("current.cum.level.start.level")
                    ? progress.prefs.getInteger("current.cum.level.start.counter", 0) : 0;
            int score = LevelStats.score;
            int stars = Assets.starsForScore(score);
            int gameLength = (int) GameScreen.instance.idleTime;
            long currentTimeMillis = System.currentTimeMillis();
            PlayerProgress startProgress = MatchGame.getGameData();
            // A missing start time is reported, and the default of the current time then makes the
            // elapsed seconds 0.
            if (!startProgress.prefs.contains("last.time.started.level")) {
                Analytics.instance.recordException(new IllegalStateException("call updateLastTimeStartedLevel before getLastTimeStartedLevel"));
            }
            long secondsSinceStart = (currentTimeMillis - startProgress.prefs.getLong("last.time.started.level", System.currentTimeMillis()))
                    / 1000L;
            int movesLeft = LevelStats.getRemainingMoves();
            LinkedHashMap tilesLeft = LevelManager.instance.colorCounts;
            // Only map keys above 1000000 are counted as left here, unlike countObjectives, which
            // counts every key.
            Integer threshold = 1000000;
            int leftTiles = sumAbove(tilesLeft, threshold);
            int leftWithBlockers = sumAbove(LevelManager.instance.blockerCounts, threshold) + leftTiles;
            int leftWithCollect = sumAbove(LevelManager.instance.collectCounts, threshold) + leftWithBlockers;
            int objectivesLeft = sumAbove(LevelManager.instance.specialCounts, threshold) + leftWithCollect;
            // A win reported with objectives still left is recorded as an exception, but the
            // finish event is still sent.
            if (reason.equals("level_win") && objectivesLeft > 0) {
                String message = androidx.appcompat.graphics.drawable.d.n("Called trackLevelEndEvent in level ", level,
                        " with LEVEL_WIN while number of left objective is ", objectivesLeft, " (should be 0).");
                Analytics.instance.recordException(new Exception(message));
            }
            if (won) {
                int cumLevel = MatchGame.getGameData().getMaxLevel();
                // The unique win and conversion checks run only when the won level is the highest
                // one reached, so replays are not counted.
                if (cumLevel == MatchGame.getGameData().currentLevel) {
                    MatchGame.trackEventCount(cumLevel, "unique_level_win");
                    int index = 0;
                    // Walks at most the first 29 conversion levels and marks only the first one
                    // that is due, so one win marks at most one conversion.
                    while (true) {
                        int[] conversionLevels = Assets.conversionLevels;
                        if (index >= 29) {
                            break;
                        }
                        if (Assets.isConversionDue(cumLevel, conversionLevels[index], "conversion_level_win_")) {
                            Assets.markConversionSent(conversionLevels[index], "conversion_level_win_");
                            break;
                        }
                        index++;
                    }
                }
                // This token event goes out on every win, replays included.
                PooledBundle winEvent = PooledBundle.obtain();
                winEvent.name = "<adjust-level-win-token>";
                GameEvents.send("adjust.event", winEvent);
                if (MatchGame.getGameData().getMaxLevel() == GameConstants.rewardLevel) {
                    PooledBundle milestoneEvent = PooledBundle.obtain();
                    milestoneEvent.name = "<adjust-milestone-token>";
                    GameEvents.send("adjust.event", milestoneEvent);
                }
                if (ContestManager.isContestActive()) {
                    ContestManager.incrementCounter("LeaderBoardContest_NUM_OF_LEVELS_WIN");
                }
            }
            int levelMoves = LevelManager.instance.movesLeft;
            int extraMoves = LevelStats.movesBonus;
            // Extra moves are the bonus plus one continueMoves entry per rewarded continue,
            // stopping at the array's end; with bonus 0, two continues and continueMoves starting
            // 5, 10 the extra total is 15.
            for (int i = 0; i < LevelStats.rewardedContinues; i++) {
                int[] continueMoves = LevelStats.continueMoves;
                if (i >= continueMoves.length) {
                    break;
                }
                extraMoves += continueMoves[i];
            }
            int totalMoves = levelMoves + extraMoves;
            PooledBundle bundle = PooledBundle.obtain();
            bundle.put("level", eventPrefix == null ? String.valueOf(level) : eventPrefix + "_" + eventIndex);
            bundle.put("game_count", gameCount);
            bundle.put("status", won);
            bundle.put("score", score);
            bundle.put("game_length", Math.max(gameLength, 0));
            bundle.put("level_definition_id", getLevelDefinitionId());
            bundle.put("game_round_id", roundId);
            bundle.put("game_end_reason", reason);
            bundle.put("nb_stars", stars);
            bundle.put("objectives_left", Math.max(objectivesLeft, 0));
            bundle.put("soft_currency_used", 0);
            bundle.put("hard_currency_used", 0);
            // Rewarded continues count toward both the rewarded-video total and the continue
            // total.
            bundle.put("rvs_used", LevelStats.rewardedContinues + LevelStats.rewardedVideos);
            bundle.put("egps_used", LevelStats.rewardedContinues + LevelStats.paidContinues);
            bundle.put("egps_rv_used", LevelStats.rewardedContinues);
            // Move fields are added only when the check on colorTypes returns 1; the start event
            // uses the same check.
            if (com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 1) {
                bundle.put("moves_left", movesLeft);
                // For 20 level moves, 5 extra and 7 left this reports 18; a negative result is
                // sent as 0.
                bundle.put("moves_used", Math.max(totalMoves - movesLeft, 0));
            }
            VANSystem.getInstance().trackEvent("game_finish", bundle);
            // Resetting here lets the next startRound run without reporting a leftover round.
            roundId = "";
            eventPrefix = null;
            eventIndex = 0;
        }
    }

    public static void trackEventLevelStart(int index, String prefix) {
        // The round id is created first so game_round_id below carries the new value; eventPrefix
        // and eventIndex must be set before getLevelDefinitionId reads them.
        startRound();
        eventPrefix = prefix;
        eventIndex = index;
        Assets.onLevelStart();
        int level = MatchGame.getGameData().currentLevel;
        int objectives = countObjectives();
        PooledBundle bundle = PooledBundle.obtain();
        bundle.put("level", eventPrefix + "_" + eventIndex);
        Integer zero = 0;
        bundle.put("game_count", zero);
        bundle.put("best_score", zero);
        bundle.put("ordinal", level);
        bundle.put("loop", 1);
        bundle.put("level_definition_id", getLevelDefinitionId());
        bundle.put("game_round_id", roundId);
        bundle.put("progression", MatchGame.getGameData().getLevelPath());
        bundle.put("number_of_objectives", objectives);
        // game_mode is score only when the name derived from colorTypes equals MovesScore;
        // anything else reports collect.
        bundle.put("game_mode",
                com.mbridge.msdk.video.signal.communication.a_2.o(LevelManager.instance.colorTypes).equals("MovesScore") ? "score" : "collect");
        bundle.put("seed", "NULL");
        if (com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 1) {
            bundle.put("level_moves", LevelManager.instance.movesLeft);
            bundle.put("additional_moves_granted", zero);
        }
        VANSystem.getInstance().trackEvent("game_start", bundle);
    }
}
