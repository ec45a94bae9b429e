/*
 * Scripted rival that replays a recorded level run. Each move gets a time slice. When the
 * accumulated frame time uses up a slice, the score jumps to the target minus the goals that
 * move's record still lists as remaining. The constructor picks the avatar, splits the level time
 * into slices and generates a name. update only calls advance, which subclasses can extend.
 */
package game.rivals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import avatar.Person;
import com.zentafen.three.game.MatchGame;

public class RivalCompetitor implements Competitor {
    public int turnIndex;
    public float[] segments;
    public LevelRecord level;
    public int targetScore, score;
    public String name;
    public TextureRegion region;
    public float speed = 0.0F;

    public RivalCompetitor(LevelRecord level, int scoreTarget, Person person) {
        // Without a photo, the generic avatar region is used; its texture also decides the name's
        // gender below.
        if (person.photo == null)
            region = MatchGame.getAtlasRegion("avatars", "avatar_39_general");
        else
            region = new TextureRegion(person.photo);
        this.level = level;
        this.targetScore = scoreTarget;
        float remaining = level.time;
        int movesLeft = level.moves;
        // Time per move: a longer first move, an optional shorter second, the rest split evenly
        this.segments = new float[level.moves];
        // First slice is 3.5 to 5 seconds; level.moves must be at least 1, or this index is out of
        // range.
        this.segments[0] = MathUtils.random(3.5F, 5.0F);
        remaining -= this.segments[0];
        --movesLeft;
        if (this.segments.length > 3) {
            // With three or fewer moves this branch is skipped and segments[1] stays 0, so the
            // second move completes on the next advance. E.g. time 60, 10 moves, first slice 4 and
            // second slice 2 leaves 54 split over 8 moves, 6.75 each.
            this.segments[1] = Math.min(MathUtils.random(1.5F, 3.0F), remaining / (float)this.level.moves);
            remaining -= this.segments[1];
            --movesLeft;
        }

        for(int i = 2; i < this.segments.length; ++i)
            this.segments[i] = remaining / (float)movesLeft;
        // masc is true when the avatar's texture differs from the first texture of the avatars
        // atlas.
        boolean masc = region.getTexture() != MatchGame.getAtlas("avatars").getTextures().first();

        name = person.generateName(masc);
        this.score = 0;
    }

    @Override
    public void update(float delta) {
        this.advance(delta);
    }

    @Override
    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public final int getScore() {
        return score;
    }

    @Override
    public final float getSpeed() {
        return speed;
    }

    public final void advance(float amount) {
        if (this.turnIndex < this.segments.length) {
            float topStep = this.segments[this.turnIndex];
            // Slices are consumed in place. A partial amount is subtracted, while a full slice is
            // zeroed and any leftover is carried into the next move by recursion, so one large
            // delta can finish several moves.
            if (amount >= topStep) {
                float leftover = amount - topStep;
                this.segments[this.turnIndex] = 0.0F;
                Move move = this.level.routes.get(this.turnIndex);
                int remaining = 0;
                // The third value of each entry is what still remains of that goal, with negatives
                // counted as zero; e.g. target 30 with remaining 4 and 3 gives a score of 23.
                for(int i = 0; i < move.count; ++i)
                    remaining += Math.max(0, move.rows[i][2]);
                // Score only rises and is capped at the target.
                this.score = Math.max(this.score, this.targetScore - remaining);
                this.score = Math.min(this.score, this.targetScore);
                ++this.turnIndex;
                this.advance(leftover);
            } else {
                this.segments[this.turnIndex] = topStep - amount;
            }
        }

    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final TextureRegion getTextureRegion() {
        return region;
    }
}
