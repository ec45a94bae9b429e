/*
 * Competitor for the local player, whose score is the target minus the total still remaining
 * across four pairs of level statistics caches. sumTargets adds up, for each pair, the values of
 * one map at the keys of another, counting negative values as zero. update turns that remainder
 * into progress that can only rise and never exceeds the target.
 */
package game.rivals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.input.Assets;
import app.progress.LevelStats;
import physics.Physics;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import java.util.LinkedHashMap;
import java.util.Set;

public final class LocalPlayer implements Competitor {
    public int target;

    public float speed = 0.0F;
    public int score;

    public LocalPlayer(int target) {
        this.score = 0;
        this.target = target;
    }

    public static int sumTargets() {
        int a = sumScores(LevelStats.moveNames, LevelStats.boardCache.keySet());
        int b = sumScores(LevelStats.itemCache, LevelStats.spriteCache.keySet());
        int c = sumScores(LevelStats.iconCache, LevelStats.effectCache.keySet());
        int d = sumScores(LevelStats.timeCache, LevelStats.layerCache.keySet());
        return a + b + c + d;
    }

    /**
     * Iterates the given key set, not the map's own keys, so values must hold an entry for every
     * key.
     */
    public static int sumScores(LinkedHashMap<Integer, Integer> values, Set<Integer> keys) {
        int total = 0;
        for (Integer localInteger : keys) {
            int keyInt = localInteger;
            // The Integer from get is unboxed to int, so a key missing from values throws
            // NullPointerException.
            int score = values.get(keyInt);
            if (score <= 0) {
                score = 0;
            }
            total += score;
        }
        return total;
    }

    @Override
    public final void update(float delta) {
        // E.g. target 30 with 12 still remaining gives 18; a later, larger remainder cannot lower
        // the score because of the max.
        int newScore = this.target - sumTargets();
        this.score = Math.max(this.score, newScore);
        this.score = Math.min(this.score, this.target);
    }

    @Override
    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public final int getScore() {
        return this.score;
    }

    @Override
    public final float getSpeed() {
        return this.speed;
    }

    @Override
    public final String getName() {
        // Shows the stored player name only once the rename flag is set; otherwise shows a
        // translated default label.
        return MatchGame.getGameData().getFlag("flag.player.name.changed")
                ? Physics.getPlayerName()
                : MatchGame.translate("pvp_comp_local_player_name");
    }

    @Override
    public final TextureRegion getTextureRegion() {
        return Assets.avatarsAtlas.findRegion(UserContestant.getUserAvatarPicRegion());
    }
}
