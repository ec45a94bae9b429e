/*
 * A four-hit variant of BaseEffect with the same hit, spline-flight and sound logic as
 * BurstEffect. It draws from sparkleRegions and passes 16 instead of 17 to the delayed run action.
 * Hits above the last step the count down through BaseEffect.hit. If the owner is not released,
 * the last hit sets the count to zero, scatters particles and flies the owner to ActionHelper's
 * target while scaling it. render draws nothing at zero and otherwise makes one jittered pass over
 * the current count's regions.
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

public final class SparkleEffect extends BaseEffect {
    public SparkleEffect() {
        this.frame = 4;
    }

    @Override
    public final void hit() {
        if (!this.isActive()) {
            return;
        }
        final int frame = this.frame;
        // The count steps 4→3→2→1 through the base hit; none of these steps reaches zero, so the
        // base onDestroy, cleared report and onFinished do not run from here.
        if (frame > 1) {
            super.hit();
        } else if (!this.owner.released) {
            // After this line getFrames reads sparkleRegions[0], so index 0 must hold the regions
            // for the final scatter.
            this.frame = frame - 1;
            final Array<? extends TextureRegion> frames = this.getFrames();
            for (int i = 0; i < 1; ++i) {
                for (int j = 0; j < frames.size; ++j) {
                    final TextureRegion textureRegion = frames.get(j);
                    final float x = this.owner.getX();
                    // Each particle starts 0 to 55 units right of the owner's x and, below, 0 to
                    // 20 units above its y.
                    final float startX = MathUtils.random(0.0f, 55.0f) + x;
                    final float y = this.owner.getY();
                    SpriteParticle.spawn(textureRegion, startX, MathUtils.random(0.0f, 20.0f) + y, MathUtils.random(-100, 150), MathUtils.random(-150, 320), MathUtils.random(-900, 900));
                }
            }
            final ScaleToAction scaleToAction = Actions.scaleTo(1.1f, 1.1f, 0.0f);
            ActionHelper.animateSequence(this.owner, new ActionHelper.ActionFactory() {
                @Override
                public Action create() {
                    final Vector2 start = new Vector2(SparkleEffect.this.owner.getX(), SparkleEffect.this.owner.getY());
                    final Vector2 targetPosition = ActionHelper.getTargetPosition(SparkleEffect.this.owner);

                    // spline points relative to the start position
                    final Vector2 origin = new Vector2(0.0f, 0.0f);
                    final Vector2 offset = new Vector2(targetPosition.x - start.x, targetPosition.y - start.y);
                    final Vector2 firstPoint = new Vector2((offset.x >= 0.0f) ? GameConstants.referenceWidth : (-GameConstants.referenceWidth), offset.y * 3.0f);
                    final Vector2 lastPoint = new Vector2(firstPoint.x, -offset.y);
                    // For example, start (200,100) and target (80,40) give offset (-120,-60) and
                    // the points (-120,0), (0,0), (-120,-60), (-120,60). The negative x chose
                    // -referenceWidth above, but that x is replaced here.
                    firstPoint.set(offset.x, 0.0f);
                    lastPoint.set(offset.x, lastPoint.y);

                    final SplineMoveAction splineMoveAction = SplineMoveAction.along(new Vector2[] { firstPoint, origin, offset, lastPoint }, false);
                    splineMoveAction.setDuration(0.7f);
                    splineMoveAction.rotationOffset = 270.0f;
                    splineMoveAction.setInterpolation(Interpolation.smooth);

                    // targetWidth is used for both scale axes and ends the 0.4 s rise to 1.45 with
                    // a 0.3 s step, matching the 0.7 s flight.
                    final float targetWidth = ActionHelper.getTargetWidth(SparkleEffect.this.owner);
                    // The run action is delayed 0.2 s, so it fires while the flight and scaling
                    // are still running.
                    final Interpolation linear = Interpolation.linear;

                    // bounce
                    return Actions.parallel(splineMoveAction,
                            Actions.sequence(Actions.scaleTo(1.45f, 1.45f, 0.4f, linear), Actions.scaleTo(targetWidth, targetWidth, 0.3f, linear)),
                            Actions.delay(0.2f, Actions.run(new m0_2(16))));
                }
            }, scaleToAction);
        }
    }

    @Override
    public final Array<? extends TextureRegion> getFrames() {
        return StageTextures.sparkleRegions[this.frame];
    }

    @Override
    public final int getFrameCount() {
        return 1;
    }

    @Override
    public final void playSound() {
        // One of 176 to 178 plays on every call, and 175 is added once the count reaches zero.
        SoundPlayer.playSound(MathUtils.random(176, 178));
        if (!this.isActive()) {
            SoundPlayer.playSound(175);
        }
    }

    @Override
    public final void render() {
        // At count zero nothing is drawn, so sparkleRegions[0] is read only by the final hit.
        if (this.frame == 0) {
            return;
        }
        final Array<? extends TextureRegion> frames = this.getFrames();
        final Actor actor = this.owner;
        final float centerX = androidx.appcompat.graphics.drawable.d.b(2.0f, actor.getX());
        final float centerY = androidx.appcompat.graphics.drawable.d.b(2.0f, actor.getY());
        for (int i = 0; i < 1; ++i) {
            for (int j = 0; j < frames.size; ++j) {
                // Unlike BurstEffect, the offset does not depend on the count: every region moves
                // by up to 15 units on both axes.
                SpriteParticle.create(frames.get(j), MathUtils.random(-15.0f, 15.0f) + centerX, MathUtils.random(-15.0f, 15.0f) + centerY);
            }
        }
    }
}
