/*
 * Reacts to a hit on a gem whose behavior is an active BaseEffect: every hit calls hit, playSound
 * and render. The first hit, while finished is false, also builds a wobble animation on a helper
 * actor and attaches a shake particle. Both interface methods ignore color, type and the matched
 * set and call applyShake.
 */
package effects3;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import app.assets.DeferredAction;
import app.effect2.BaseEffect;
import gem.Gem;
import particles.ParticlePools;
import app.screen.GameScreen;

import java.util.HashSet;

public final class ShakeEffectHandler implements EffectHandler {
    public ShakeEffectHandler() {
    }

    public final void applyShake(Gem gem) {
        BaseEffect behaviorComponent = (BaseEffect) gem.behavior;
        // A null or inactive behavior makes the hit do nothing.
        if (behaviorComponent != null && behaviorComponent.isActive()) {
            behaviorComponent.hit();
            behaviorComponent.playSound();
            // finished ensures the wobble and particle are created only once per behavior.
            if (!behaviorComponent.finished) {
                behaviorComponent.finished = true;
                MathUtils.random(5.0f, 20.0f);
                MathUtils.random(5.0f, 10.0f);
                MathUtils.randomBoolean();
                // The tilt is plus or minus 12 degrees, chosen at random.
                float rotationAngle = (MathUtils.randomBoolean() ? 1.0f : -1.0f) * 12.0f;
                // moveOffset falls in [5, 7) and duration in [0.4, 0.5). Example: duration 0.44
                // gives halfDuration 0.11 (a quarter of the duration) and eighthDuration 0.055.
                float moveOffset = 5.0f + (MathUtils.random() * 2.0f);
                float duration = 0.4f + (MathUtils.random() * 0.1f);
                float halfDuration = duration / 4.0f;
                Interpolation circleOut = Interpolation.circleOut;
                // Phase one bounces up by moveOffset and back (two quarters) while rotating to the
                // tilt over half the duration.
                ParallelAction rotateTo = Actions.parallel(Actions.sequence(Actions.moveBy(0.0f, moveOffset, halfDuration, circleOut), Actions.moveBy(0.0f, -moveOffset, halfDuration, Interpolation.circleIn)), Actions.rotateTo(rotationAngle, duration / 2.0f, Interpolation.linear));
                float eighthDuration = duration / 8.0f;
                // Phase two bounces half as high and rotates to minus half the tilt. Phase three
                // bounces 2 units and rotates back to 0. With duration 0.44, the phases take 0.22
                // + 0.11 + 0.11 = 0.44s. DeferredAction then runs, and removeActor takes the
                // helper actor off the stage.
                SequenceAction action = Actions.sequence(rotateTo, Actions.parallel(Actions.sequence(Actions.moveBy(0.0f, moveOffset / 2.0f, eighthDuration, circleOut), Actions.moveBy(0.0f, -moveOffset / 2.0f, eighthDuration, Interpolation.circleIn)), Actions.rotateTo((-rotationAngle) / 2.0f, halfDuration, circleOut)), Actions.parallel(Actions.sequence(Actions.moveBy(0.0f, 2.0f, eighthDuration, circleOut), Actions.moveBy(0.0f, -2.0f, eighthDuration, Interpolation.circleIn)), Actions.rotateTo(0.0f, halfDuration, circleOut)), Actions.run(new DeferredAction(behaviorComponent, 6)), Actions.removeActor());
                // The actions run on a separate Actor kept in linkedActor and added to the gem's
                // parent, not on the gem itself.
                Actor actor = new Actor();
                actor.addAction(action);
                behaviorComponent.linkedActor = actor;
                gem.getParent().addActor(actor);
                // The particle is stored in the behavior's pooledEffect and attached at the gem's
                // center.
                VelnedexParticleEffectPool.PooledEffect pooledEffect = ((BaseEffect) gem.behavior).pooledEffect = ParticlePools.shakePool.obtain();
                GameScreen.instance.hintGroup.addEffectAt(pooledEffect, gem, gem.getWidth() / 2.0f, gem.getHeight() / 2.0f);
            }
            behaviorComponent.render();
        }
    }

    @Override
    public void applyEffect(int colorType, int type, Gem gem, HashSet matched) {
        applyShake(gem);
    }

    @Override
    public void applyEffectFromSource(Gem gem, Gem source, HashSet matched) {
        applyShake(gem);
    }
}
