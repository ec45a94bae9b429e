/*
 * A five-hit variant of BaseEffect. Hits above the last go through the base hit. If the owner has
 * not been released, the final hit drops the count to zero itself, throws particles off the owner
 * and flies it along a spline toward ActionHelper's target position while it scales up and then to
 * the target width. This path does not call the base hit's destroy or cleared report. render and
 * playSound use burstRegions and a random sound, and the particle offset depends on the remaining
 * count.
 */
package app.effect2;

import app.actions.ActionHelper;
import app.assets.SoundPlayer;
import app.bridge.GameConstants;
import app.effect3.SpriteParticle;
import app.effects5.SplineMoveAction;
import app.stage.textures.StageTextures;
import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Array;

public final class BurstEffect extends BaseEffect {
    public BurstEffect() {
        this.frame = 5;
    }

    @Override
    public final void hit() {
        if (!this.isActive()) {
            return;
        }
        final int frame = this.frame;
        // From frame 2 or more the base decrement applies, so the count steps 5→4→3→2→1. None of
        // these steps reaches zero, so the base destroy path never runs from here, and only the
        // hit at 1 takes the branch below.
        if (frame > 1) {
            super.hit();
        } else if (!this.owner.released) {
            this.frame = frame - 1;
            // The count is lowered before getFrames is called, so the particles come from
            // burstRegions[0].
            final Array<? extends TextureRegion> frames = this.getFrames();
            for (int i = 0; i < 1; ++i) {
                for (int j = 0; j < frames.size; ++j) {
                    final TextureRegion textureRegion = frames.get(j);
                    final float x = this.owner.getX();
                    final float startX = MathUtils.random(0.0f, 55.0f) + x;
                    final float y = this.owner.getY();
                    // Each region spawns once at a random spot 0 to 55 units right of and 0 to 20
                    // above the owner's x and y. The three further values passed to spawn are
                    // random in -100..150, -150..320 and -900..900.
                    SpriteParticle.spawn(textureRegion, startX, MathUtils.random(0.0f, 20.0f) + y, MathUtils.random(-100, 150), MathUtils.random(-150, 320), MathUtils.random(-900, 900));
                }
            }
            // The instant scale to 1.1 is passed to animateSequence together with the factory.
            final ScaleToAction scaleToAction = Actions.scaleTo(1.1f, 1.1f, 0.0f);
            ActionHelper.animateSequence(this.owner, new ActionHelper.ActionFactory() {
                @Override
                public Action create() {
                    final Vector2 start = new Vector2(BurstEffect.this.owner.getX(), BurstEffect.this.owner.getY());
                    final Vector2 targetPosition = ActionHelper.getTargetPosition(BurstEffect.this.owner);

                    // spline points relative to the start position
                    final Vector2 origin = new Vector2(0.0f, 0.0f);
                    final Vector2 offset = new Vector2(targetPosition.x - start.x, targetPosition.y - start.y);
                    final Vector2 firstPoint = new Vector2((offset.x >= 0.0f) ? GameConstants.referenceWidth : (-GameConstants.referenceWidth), offset.y * 3.0f);
                    final Vector2 lastPoint = new Vector2(firstPoint.x, -offset.y);
                    // After these two set calls the control points are (offset.x, 0), origin,
                    // offset and (offset.x, -offset.y). Of the values above, only lastPoint's y of
                    // -offset.y is kept. Example: start (50,50) and target (150,250) give offset
                    // (100,200) and the points (100,0), (0,0), (100,200), (100,-200).
                    firstPoint.set(offset.x, 0.0f);
                    lastPoint.set(offset.x, lastPoint.y);

                    final SplineMoveAction splineMoveAction = SplineMoveAction.along(new Vector2[] { firstPoint, origin, offset, lastPoint }, false);

                    splineMoveAction.setDuration(0.7f);
                    splineMoveAction.rotationOffset = 270.0f;
                    splineMoveAction.setInterpolation(Interpolation.smooth);

                    // The scale steps of 0.4 s and 0.3 s add up to the spline's 0.7 s, so the
                    // owner reaches its targetWidth scale as the flight ends. The delayed run
                    // action fires 0.2 s in, while both are still running.
                    final float targetWidth = ActionHelper.getTargetWidth(BurstEffect.this.owner);
                    final Interpolation linear = Interpolation.linear;

                    // bounce
                    return Actions.parallel(splineMoveAction,
                            Actions.sequence(Actions.scaleTo(1.45f, 1.45f, 0.4f, linear), Actions.scaleTo(targetWidth, targetWidth, 0.3f, linear)),
                            Actions.delay(0.2f, Actions.run(new m0_2(17))));
                }
            }, scaleToAction);
        }
    }

    @Override
    public final Array<? extends TextureRegion> getFrames() {
        return StageTextures.burstRegions[this.frame];
    }

    @Override
    public final int getFrameCount() {
        return 1;
    }

    @Override
    public final void playSound() {
        // MathUtils.random(int,int) includes both ends, so one of 176, 177 or 178 plays on every
        // call, and 175 is added once the count is zero.
        SoundPlayer.playSound(MathUtils.random(176, 178));
        if (!this.isActive()) {
            SoundPlayer.playSound(175);
        }
    }

    @Override
    public final void render() {
        // Nothing is drawn once the count is zero, so burstRegions[0] is not read here.
        if (this.frame == 0) {
            return;
        }
        final Array<? extends TextureRegion> frames = this.getFrames();
        final Actor actor = this.owner;
        final float centerX = androidx.appcompat.graphics.drawable.d.b(2.0f, actor.getX());
        final float centerY = androidx.appcompat.graphics.drawable.d.b(2.0f, actor.getY());
        for (int i = 0; i < 1; ++i) {
            for (int j = 0; j < frames.size; ++j) {
                // At count 2 the particles are offset only upward and at count 1 only downward.
                // Any other count offsets them by up to 15 units both ways.
                switch (this.frame) {
                    default: {
                        SpriteParticle.create(frames.get(j), MathUtils.random(-15.0f, 15.0f) + centerX, MathUtils.random(-15.0f, 15.0f) + centerY);
                        continue;
                    }
                    case 2: {
                        SpriteParticle.create(frames.get(j), MathUtils.random(-15.0f, 15.0f) + centerX, MathUtils.random(0.0f, 15.0f) + centerY);
                        continue;
                    }
                    case 1: {
                        SpriteParticle.create(frames.get(j), MathUtils.random(-15.0f, 15.0f) + centerX, MathUtils.random(-15.0f, 0.0f) + centerY);
                        continue;
                    }
                }
            }
        }
    }
}
