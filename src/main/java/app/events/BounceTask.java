/*
 * Runs a two-step animation for a BonusPopup that belongs to a TimedScreen, with stepIndex
 * choosing the step. Step 0 moves the actor along a spline while it scales up and then down, and
 * its last action queues a new BounceTask with index 1. That step plays a sound, builds the
 * screen's panel, bursts pooled particles over the panel, fades out and removes the actor, and
 * calls the screen's onFinish. TimedScreen.start sets a step-0 task as the actor's onFinish.
 */
package app.events;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;

import app.assets.SoundPlayer;
import app.bonus.AnimatedButton;
import app.effects5.SplineMoveAction;
import app.game.ui.BonusPopup;

import particles.Particle;
import particles.ParticleGroup;
import particles.ParticleSpawner;

public final class BounceTask implements Runnable {
    public final int stepIndex;
    public final TimedScreen owner;
    public final BonusPopup target;

    public BounceTask(TimedScreen owner, BonusPopup target, int index) {
        stepIndex = index;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void run() {
        // Every index other than 0 runs the final step.
        switch (stepIndex) {
            case 0:
                TimedScreen screen = owner;
                BonusPopup actor = target;
                Vector2 start = new Vector2(0f, 0f);
                // The end point is the negated centre of the actor. The peak sits halfway along x
                // and lies below by 2.5 times that x distance. For example, a centre at (40, 10)
                // gives end (-40, -10) and peak (-20, -100).
                Vector2 end = new Vector2(-actor.getX(1), -actor.getY(1));
                Vector2 peak = new Vector2((end.x / 2), -2.5f * Math.abs(end.x));
                TemporalAction bounceAction = SplineMoveAction.along(new Vector2[]{peak, start, end, peak}, false);
                bounceAction.setDuration(0.4f);
                bounceAction.setInterpolation(Interpolation.sineIn);
                // A centred origin makes the scale actions grow and shrink around the middle
                // rather than a corner.
                actor.setOrigin(1);
                Interpolation startInterp = Interpolation.linear;
                float startScale = 1.3f;
                TemporalAction scaleUp = Actions.scaleTo(startScale, startScale, 0.15f, startInterp);
                float endScale = 0.3f;
                TemporalAction scaleDown = Actions.scaleTo(endScale, endScale, 0.25f, startInterp);
                // The 0.4 s move runs in parallel with 0.15 s of scaling up to 1.3 and then 0.25 s
                // down to 0.3. Both finish together at 0.4 s, and only then is step 1 queued.
                actor.addAction(
                        Actions.sequence(
                                Actions.parallel(
                                        bounceAction,
                                        Actions.sequence(
                                                scaleUp,
                                                scaleDown
                                        )
                                ),
                                Actions.run(
                                       new BounceTask(screen, actor, 1)
                                )
                        )
                );
                break;

            default:
                screen = owner;
                actor = target;
                SoundPlayer.playSound(100);
                AnimatedButton bonusButton = screen.createPanel();
                bonusButton.animTime = 0f;
                bonusButton.pulseScale = 0.3f;

                // Pooled objects can carry fields from an earlier use, so both the group and the
                // template are reset before they are configured.
                ParticleGroup particles = Pools.obtain(ParticleGroup.class);
                particles.reset();
                particles.offsetByGroup = true;
                Particle template = Pools.obtain(Particle.class);
                template.reset();
                template.velocityX = 180f;
                template.velocityY = 180f;
                template.region = MatchGame.getAtlasRegion("particles", "small_blur_ball");
                template.size = 0.3f;
                template.gravity = 0f;
                template.drag = 0.05f;
                template.sizeDecay = 0.01f;
                template.fadeDelay = 0.1f;
                // The spawn bounds take half the panel's width and height, with zero for both
                // offsets and 1 for the last value.
                ParticleSpawner.Bounds spawnBounds = new ParticleSpawner.Bounds(bonusButton.getWidth() / 2f, bonusButton.getHeight() / 2f, 0f, 0f, 1f);
                // Ten children are spawned from the template, and the group is then attached to
                // the panel.
                ParticleSpawner.spawnChildren(particles, spawnBounds, 10, template);
                bonusButton.addActor(particles);
                float removeDuration = 0.15f;
                actor.addAction(
                        Actions.sequence(
                                Actions.fadeOut(removeDuration, Interpolation.fade),
                                Actions.removeActor()
                        )
                );
                // onFinish runs at once, while the actor's 0.15 s fade-out is still pending.
                screen.onFinish();
                break;
        }
    }
}
