/*
 * Pooled, timed sprite animation drawn on the top effect layer. create takes an instance from the
 * pool, places it and hands it to the screen. act advances elapsed until it passes duration, and
 * draw shows the key frame for elapsed. free returns the instance to the pool, and reset clears it
 * for the next create.
 */
package app.effect3;

import app.screen.GameScreen;
import app.util.DrawHelper;
import actors.GameBoard;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.ReflectionPool;

public final class AnimatedEffect extends EffectGroup.Effect {

    public Animation animation;
    public float duration, elapsed;
    public boolean finished = false;
    public boolean visible = true;

    public static AnimatedEffect create(final Animation anim, final float duration, final float x, final float y, final float rotation, final float scale) {
        AnimatedEffect effect = Pools.obtain(AnimatedEffect.class);
        effect.animation = anim;
        effect.duration = duration;
        effect.setX(x);
        effect.setY(y);
        effect.setRotation(rotation);
        effect.setScale(scale);
        GameScreen.instance.addTopFx(effect);
        return effect;
    }

    @Override
    public final boolean isFinished() {
        return finished;
    }

    @Override
    public final void act(final float delta) {
        if (!finished) {
            elapsed += delta;
            // The test is strictly greater: with duration 0.5 and frames of 0.25, elapsed reaches
            // 0.5 on the second frame, so the effect finishes only on the third.
            if (elapsed > duration) {
                finished = true;
            }
        }
    }

    @Override
    public final void free() {
        Pools.free(this);
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        if (finished) return;

        // The colour is saved as a packed float and restored at the end, so the tint set here does
        // not leak into later batch draws.
        float color = batch.getPackedColor();
        // Alpha multiplies the effect's own alpha, the parent's and the game board's, so fading
        // the board fades the effect too.
        batch.setColor(1.0f, 1.0f, 1.0f, getAlpha() * parentAlpha * GameBoard.getInstance().getColor().a);

        final TextureRegion region = (TextureRegion) animation.getKeyFrame(elapsed);
        DrawHelper.drawRegionScaled(batch, region, getX(), getY(), getScaleX(), getRotation());

        final boolean isVisible = visible;

        batch.setPackedColor(color);
    }

    @Override
    public final void reset() {
        this.finished = false;
        this.elapsed = 0.0f;
        this.animation = null;
        setRotation(0.0f);
        setScale(1.0f);
    }

    static {
        // Registers the pool that create and free use through Pools.obtain and Pools.free; it
        // keeps at most 99 freed instances.
        Pools.set(AnimatedEffect.class, new ReflectionPool<>(AnimatedEffect.class, 99, 99));
    }
}
