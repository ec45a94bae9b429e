/*
 * Spawns a burst of pooled particles when this one-shot action performs, each starting near a
 * fixed point and added to the target group's effect list. The loop runs once per particle,
 * drawing a fresh random offset, velocity and spin for each. Particles come from the libGDX Pools,
 * so the fields are assigned explicitly here before each particle joins the group.
 */
package app.game.particles;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;

import app.action2.OneShotAction;

import app.effect3.EffectGroup;
import app.effect3.Particle;

public final class ParticleBurst extends OneShotAction {
    public final float startX;
    public final float startY;
    public final TextureRegion textureRegion;
    public final int count;
    public final EffectGroup targetGroup;

    public ParticleBurst(float startX, float startY, TextureAtlas.AtlasRegion region, int count, EffectGroup targetGroup) {
        super();
        this.startX = startX;
        this.startY = startY;
        this.textureRegion = region;
        this.count = count;
        this.targetGroup = targetGroup;
    }

    @Override
    public final void perform() {
        float startX = this.startX;
        float startY = this.startY;
        TextureRegion textureRegion = this.textureRegion;
        int count = this.count;
        EffectGroup targetGroup = this.targetGroup;
        // Pre-decrement with >= 0 runs the body exactly count times: count 3 gives passes at 2, 1
        // and 0, and a count of zero or less spawns nothing.
        while (--count >= 0) {
            // Each axis offset is uniform in -12 to 12, so particles start inside a 24 by 24
            // square centred on the start point.
            float x = MathUtils.random(-12.0F, 12.0F) + startX;
            float y = MathUtils.random(-12.0F, 12.0F) + startY;
            float fadeTime = MathUtils.random(0.3F, 0.5F);
            float velX = MathUtils.random(-300, 300);
            float velY = MathUtils.random(-300, 300);
            float spin = MathUtils.random(400, 900);
            Particle particle = Pools.obtain(Particle.class);
            particle.setX(x);
            particle.setY(y);
            particle.velocityX = velX;
            particle.velocityY = velY;
            particle.spin = spin;
            particle.fadeRate = -1.0F / fadeTime;
            particle.region = textureRegion;
            float nextVelX = MathUtils.random(-300, 300);
            // The vertical range of -200 to 300 leans upward, while gravity of -500 below pulls
            // the particle back down.
            float nextVelY = MathUtils.random(-200, 300);
            float nextSpin = MathUtils.random(400, 900);
            particle.velocityX = nextVelX;
            particle.velocityY = nextVelY;
            particle.spin = nextSpin;
            // Each particle starts at alpha 0.3 and scale 1, with fadeRate zero and a negative
            // growRate between -2 and -3.
            particle.setAlpha(0.3F);
            particle.setScale(1.0F);
            particle.fadeRate = 0.0F;
            particle.growRate = -MathUtils.random(2.0F, 3.0F);
            particle.growTime = 0.1F;
            particle.gravity = -500.0F;
            // The particle is handed to targetGroup.effects; it is not freed back to the pool in
            // this method.
            targetGroup.effects.add(particle);
        }
    }
}
