/*
 * Pooled actor that moves a rocket sprite toward larger y with an attached particle effect,
 * clipped to a scissor rectangle. Each act integrates posY from velocity and velocity from
 * gravity, and moves the effect along. Once posY reaches endY, the sprite is no longer drawn and
 * the actor stays 2 s longer for the particles. It then removes itself and frees both itself and
 * the effect. reset restores posY from startY and velocity from initialVelocity.
 */
package game.powerup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public final class RocketParticleActor extends Actor implements Pool.Poolable {
    public VelnedexParticleEffectPool.PooledEffect particleEffect;
    public float initialVelocity;
    public float height;
    public float gravity;
    public float lifetime;
    public TextureAtlas.AtlasRegion frame;
    public float width;
    public float velocity;
    public float offsetX;
    public float posY;
    public float endY;
    public float startY;
    public Rectangle srcBounds;
    public Rectangle dstBounds;

    {
        this.srcBounds = new Rectangle();
        this.dstBounds = new Rectangle();
    }

    @Override
    public final void act(float f) {
        super.act(f);
        // posY uses the old velocity before velocity grows. With gravity 640 and 1/60 s frames,
        // velocity is about 10.67 after the first frame.
        this.posY += this.velocity * f;
        this.velocity += this.gravity * f;
        this.particleEffect.setPosition((getX() + this.offsetX) + (this.width / 2.0f), getY() + this.posY);
        // lifetime counts only after arrival, so at 60 frames per second about 120 more frames
        // pass before removal.
        if (this.posY >= this.endY) {
            float f2 = this.lifetime + f;
            this.lifetime = f2;
            if (f2 >= 2.0f) {
                remove();
                Pools.free(this);
                // reset leaves particleEffect pointing at the freed effect, so each new user must
                // assign a fresh one, as RocketPowerup does.
                this.particleEffect.free();
            }
        }
    }

    @Override
    public final void draw(Batch batch, float f) {
        // Flushing first keeps draws already batched from being clipped by this scissor.
        batch.flush();
        // srcBounds is given in stage coordinates and mapped into dstBounds; when the result has
        // no area, pushScissors returns false and nothing is drawn.
        getStage().calculateScissors(this.srcBounds, this.dstBounds);
        if (ScissorStack.pushScissors(this.dstBounds)) {
            float packedColor = batch.getPackedColor();
            batch.setColor(getColor().r, getColor().g, getColor().b, f * getColor().a);
            if (this.posY < this.endY) {
                batch.draw(this.frame, getX() + this.offsetX, getY() + this.posY, this.width, this.height);
            }
            // The effect advances by the frame delta from Gdx and keeps drawing after the sprite
            // has stopped.
            this.particleEffect.draw(batch, Gdx.graphics.getDeltaTime());
            batch.setPackedColor(packedColor);
            batch.setBlendFunction(770, 771);
            ScissorStack.popScissors();
        }
    }

    @Override
    public final void reset() {
        this.posY = this.startY;
        this.velocity = this.initialVelocity;
        this.lifetime = 0.0f;
    }
}
