/*
 * Holds a mission's state together with the static tier tables it draws from. A state points to a
 * Tier, an index into that tier's stages, a progress count and a reset timer. getCurrentStage
 * supplies the active stage's level and kind to the reward flow, and isFinished combines the timer
 * with that level.
 */
package app.mission2;

import app.bridge.Lives;
import app.input.DailyResetTimer;

import com.zentafen.three.game.MatchGame;

import java.util.HashMap;

public final class MissionState {
    /**
     * Both maps key tiers -1 to 3; each tier has one stage and lasts 15 min, 20 min, 30 min, 2 h
     * or 5 h respectively.
     */
    public static HashMap<Integer, Tier> normalTiers = new HashMap();
    public static HashMap<Integer, Tier> hardTiers = new HashMap();
    public Tier tier;
    public int stageIndex;
    public int progress;
    public DailyResetTimer timer;

    /**
     * An out-of-range stageIndex throws ArrayIndexOutOfBoundsException.
     */
    public final RandomIndexPicker getCurrentStage() {
        return this.tier.stages[this.stageIndex];
    }

    public final boolean isFinished() {
        // Finished when the timer has expired and the current stage is still below its level.
        return this.timer.isExpired(MatchGame.instance.refreshTimer(500L)) && this.progress < this.getCurrentStage().level;
    }

    static {
        Lives.getInstance();
        normalTiers.put(-1, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(1, 100, new int[]{0, 2, 1})}, 900000L));
        normalTiers.put(0, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(1, 200, new int[]{0, 2, 1})}, 1200000L));
        Lives.getInstance();
        normalTiers.put(1, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(1, 300, new int[]{3, 4, 5, 6})}, 1800000L));
        Lives.getInstance();
        normalTiers.put(2, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(1, 1000, new int[]{7, 8, 9})}, 7200000L));
        normalTiers.put(3, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(1, 1500, new int[]{10, 11})}, 18000000L));
        Lives.getInstance();
        hardTiers.put(-1, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(0, 15, new int[]{0, 2, 1})}, 900000L));
        hardTiers.put(0, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(0, 25, new int[]{0, 2, 1})}, 1200000L));
        Lives.getInstance();
        hardTiers.put(1, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(0, 35, new int[]{3, 4, 5, 6})}, 1800000L));
        Lives.getInstance();
        hardTiers.put(2, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(0, 100, new int[]{7, 8, 9})}, 7200000L));
        hardTiers.put(3, new Tier(new RandomIndexPicker[]{new RandomIndexPicker(0, 200, new int[]{10, 11})}, 18000000L));
    }

    public static final class Tier {
        public final RandomIndexPicker[] stages;
        /**
         * Length in milliseconds; for example, 1800000 is 30 minutes.
         */
        public final long durationMillis;

        public Tier(RandomIndexPicker[] stages, long durationMillis) {
            this.stages = stages;
            this.durationMillis = durationMillis;
        }
    }
}
