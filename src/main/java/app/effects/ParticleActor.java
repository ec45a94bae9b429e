/*
 * Moves a pooled actor along y under constant acceleration, drawing a RocketBar animation plus a
 * main and an optional trail particle effect, all clipped to a scissor rectangle. act advances
 * position and velocity and places the effects at the bone offsets. draw renders inside the
 * scissor. Once y reaches endY the animation stops drawing, and two seconds later the actor
 * removes and frees itself and its main effect. reset, which the pool runs on free, restores y and
 * velocity from startY and startVelocity.
 */
package app.effects;

import app.input.Assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import actors.GameBoard;
import app.bridge.GameConstants;
import app.game.RocketBar;
import com.esotericsoftware.spine.Bone;

public final class ParticleActor extends Actor implements Pool.Poolable {
    /**
     * bounds is the clip area in stage coordinates; each draw fills scissor from it through
     * calculateScissors.
     */
    public Rectangle bounds = new Rectangle();
    public Rectangle scissor = new Rectangle();
    public VelnedexParticleEffectPool.PooledEffect mainEffect;
    public VelnedexParticleEffectPool.PooledEffect trailEffect;
    /**
     * The bones give each effect's x and y offset from the actor's x and y.
     */
    public Bone mainConfig;
    public Bone trailConfig;
    public RocketBar animation;
    public float elapsed;
    public float x;
    public float y;
    public float velocity;
    public float acceleration;
    public float startVelocity;
    public float startY;
    public float endY;
    public float trailOffset;
    public float spread;

    @Override
    public final void act(float delta) {
        super.act(delta);
        this.animation.update(delta);
        // An Euler step: position uses the old velocity, then the velocity takes on the
        // acceleration.
        this.y += this.velocity * delta;
        this.velocity += this.acceleration * delta;
        this.mainEffect.setPosition(this.x + this.mainConfig.getX() - Assets.getOffsetX(), this.y);
        if (this.trailEffect != null) {
            // The trail is freed once its point passes referenceWidth above the board's y. It
            // stays null for the rest of this flight, and reset does not restore it.
            if (this.y + this.trailConfig.getY() > GameConstants.referenceWidth + GameBoard.getInstance().getY()) {
                this.trailEffect.free();
                this.trailEffect = null;
            } else {
                this.trailEffect.setPosition(this.x + this.trailConfig.getX() - Assets.getOffsetX(), this.y + this.trailConfig.getY());
            }
        }

        // elapsed counts only after endY is reached, so removal comes two seconds of frames later.
        if (this.y >= this.endY) {
            this.elapsed += delta;
            if (this.elapsed >= 2.0F) {
                this.remove();
                // Pools.free runs reset() on this actor; the main effect is still referenced and
                // is freed afterwards.
                Pools.free(this);
                this.mainEffect.free();
            }
        }

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Flushing before the scissor changes keeps sprites already batched from being clipped to
        // this actor's rectangle.
        batch.flush();
        this.getStage().calculateScissors(this.bounds, this.scissor);
        if (ScissorStack.pushScissors(this.scissor)) {
            float color = batch.getPackedColor();
            batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
            if (this.y < this.endY) {
                this.animation.rootGroup.setPosition(this.x, Assets.getOffsetY() + this.y);
                this.animation.rootGroup.draw(batch, parentAlpha);
            }

            this.mainEffect.draw(batch, Gdx.graphics.getDeltaTime());
            if (this.trailEffect != null) {
                this.trailEffect.draw(batch, Gdx.graphics.getDeltaTime());
            }

            batch.setPackedColor(color);
            // Restores standard alpha blending (source alpha, one minus source alpha), which the
            // effects' drawing may change.
            batch.setBlendFunction(770, 771);
            ScissorStack.popScissors();
        }

    }

    @Override
    public final void reset() {
        this.y = this.startY;
        this.velocity = this.startVelocity;
        this.elapsed = 0.0F;
    }
}
