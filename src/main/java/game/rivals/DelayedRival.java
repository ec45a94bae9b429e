/*
 * Scripted rival that follows its recorded move timeline through the inherited advance, and also
 * reacts to a linked competitor. Whenever that competitor's score catches or passes its own, it
 * waits a random one to two seconds. It then jumps to that score plus a bonus, capped at the
 * target. When it first reaches the target, it stores the level screen's elapsed time in
 * boostTimer.
 */
package game.rivals;

import com.badlogic.gdx.math.MathUtils;

import app.screen.LevelScreen3;
import avatar.Person;

public final class DelayedRival extends RivalCompetitor {
    public Competitor source;
    public float boostTimer;
    public float pauseTimer = 0.0F;
    public int bonus;
    public boolean boosting;

    public DelayedRival(LevelRecord level, int target, Person person, LocalPlayer source) {
        super(level, target, person);
        this.source = source;
        // Bonus is 15% of the target, at least 1; e.g. target 40 gives 6, and target 5 gives 1
        // because 0.75 truncates to 0.
        this.bonus = Math.max(1, (int)((float)target * 0.15F));
        this.boostTimer = 0.0F;
        this.pauseTimer = 0.0F;
        this.boosting = false;
    }

    @Override
    public final void update(float delta) {
        this.advance(delta);

        // Once the player catches up, wait a short random pause and then jump ahead of them
        if (this.score < this.targetScore) {
            // The source score must be above zero, so the trigger does not fire at the start when
            // both are still at 0.
            if (!this.boosting && this.score <= this.source.getScore() && this.source.getScore() > 0) {
                this.pauseTimer = MathUtils.random(1.0F, 2.0F);
                this.boosting = true;
            }

            if (this.boosting && this.pauseTimer <= 0.0F) {
                this.boosting = false;
                // Rechecked after the pause, because the timeline may have moved this rival ahead
                // in the meantime; in that case the jump is skipped.
                if (this.score <= this.source.getScore()) {
                    this.score = Math.max(this.source.getScore() + this.bonus, this.score);
                    this.score = Math.min(this.targetScore, this.score);
                }
            } else if (this.boosting) {
                this.pauseTimer -= delta;
            }
        }

        // boostTimer stays 0 until the target is reached, so the finish time is recorded only
        // once.
        if (this.boostTimer == 0.0F && this.score == this.targetScore) {
            this.boostTimer = LevelScreen3.getInstance().elapsedTime;
        }

    }
}
