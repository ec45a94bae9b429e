/*
 * Pooled sprite particle with velocity, gravity, spin, shrinking and fading, drawn on the bottom
 * effect layer. The static factories take an instance from a shared pool, set its motion and
 * region, and add it to the screen. act integrates the motion each frame and marks the particle
 * dead once it leaves the area, shrinks away or fades out. free returns it to the pool.
 */
package app.effect3;

import physics.Physics;

import app.bridge.GameConstants;
import app.screen.GameScreen;
import app.util.DrawHelper;
import actors.GameBoard;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;

public final class SpriteParticle extends EffectGroup.Effect {

    public static final int poolSize = 495;
    /**
     * Keeps at most poolSize freed particles; the static block fills the pool up front so early
     * spawns do not allocate.
     */
    public static Pool<SpriteParticle> pool = new Pool<SpriteParticle>(poolSize, poolSize) {
        @Override
        public final SpriteParticle newObject() {
            return new SpriteParticle();
        }
    };

    public boolean dead;

    public TextureRegion region;
    public float radius;

    public float velocityX, velocityY, spin;
    public float fadeSpeed, scaleSpeed, gravity = GameConstants.offsetY;

    public static SpriteParticle create(final TextureRegion region, final float x, final float y) {
        // Uses random whole-number values: horizontal velocity from -320 to 320, vertical from
        // -240 to 640, and spin from -900 to 900 degrees per second.
        return spawn(region, x, y, MathUtils.random(-320, 320), MathUtils.random(-240, 640), MathUtils.random(-900, 900));
    }

    public static SpriteParticle spawn(final TextureRegion region, final float x, final float y, final float velX, final float velY, final float spin) {
        final SpriteParticle particle = pool.obtain();
        particle.setX(x);
        particle.setY(y);

        particle.velocityX = velX;
        particle.velocityY = velY;
        particle.spin = spin;

        // setRegion also sets radius, the margin used by the off-screen test in act.
        particle.setRegion(region);
        GameScreen.instance.addBottomFx(particle);
        return particle;
    }

    public static SpriteParticle spawnScaled(final TextureRegion region, final float x, final float y, final float velX, final float velY, final float spin, final float scale) {
        final SpriteParticle particle = pool.obtain();
        particle.setX(x);
        particle.setY(y);

        particle.velocityX = velX;
        particle.velocityY = velY;
        particle.spin = spin;

        particle.fadeSpeed = 0.0f;
        // Shrinks by 1.0 scale per second without fading: a particle spawned at scale 0.5 is dead
        // after about 0.49 s.
        particle.scaleSpeed = -1.0f;
        particle.setRegion(region);
        particle.setScale(scale);

        GameScreen.instance.addBottomFx(particle);
        return particle;
    }

    @Override
    public final boolean isFinished() {
        return dead;
    }

    @Override
    public final void act(final float delta) {
        if (!dead) {
            // The vertical step comes from Physics.displacement, using the velocity before this
            // frame's gravity is added to it.
            moveBy(velocityX * delta, Physics.displacement(velocityY, gravity, delta));
            velocityY += gravity * delta;
            rotateBy(spin * delta);
            scaleBy(scaleSpeed * delta);
            setAlpha(MathUtils.clamp(getAlpha() + fadeSpeed * delta, 0.0f, 1.0f));

            // done once off screen, shrunk away or faded out
            if (getX() < - radius || getX() > GameConstants.worldHeight + radius || getY() < -radius || getScaleX() <= 0.01 || getAlpha() <= 0.01f) {
                dead = true;
            }
        }
    }

    @Override
    public final void free() {
        pool.free(this);
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        if (dead) return;

        final float color = batch.getPackedColor();
        // Alpha is the particle's own alpha times the game board's; parentAlpha is not applied.
        batch.setColor(1.0f, 1.0f, 1.0f, getAlpha() * GameBoard.getInstance().getColor().a);
        DrawHelper.drawRegionScaled(batch, region, getX(), getY(), getScaleX(), getRotation());
        batch.setPackedColor(color);
    }

    public final void setRegion(final TextureRegion region) {
        this.region = region;
        final int width = region.getRegionWidth(), height = region.getRegionHeight();
        // Diagonal of the region, so 30 by 40 gives 50; a particle counts as gone only when its
        // whole unscaled sprite is past an edge.
        this.radius = (float)Math.sqrt(height * height + width * width);
    }

    @Override
    public final void reset () {
        this.dead = false;
        this.region = null;
        this.fadeSpeed = 0.0f;
        this.scaleSpeed = 0.0f;
        // Only dead, region, fade, scale, gravity and alpha are reset; the factories always set
        // velocity and spin again.
        this.gravity = GameConstants.offsetY;
        setAlpha(1.0f);
        setScale(1.0f);
    }

    static {
        for (int i = 0; i < poolSize; i++) {
            pool.free(new SpriteParticle());
        }
    }

}
