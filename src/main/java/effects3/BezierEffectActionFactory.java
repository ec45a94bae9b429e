/*
 * Builds an action that moves a gem along a quadratic Bezier curve while scaling it, then runs an
 * i0_2 task holding a flight particle effect and the gem. The curve goes from the gem's current
 * position, through a control point at the horizontal middle of the reference width at the gem's
 * height, to ActionHelper's target position.
 */
package effects3;

import com.applovin.impl.sdk.utils.i0_2;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffect;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.PathMoveToAction;

import app.actions.ActionHelper;
import app.bridge.GameConstants;
import gem.Gem;
import particles.ParticlePools;

public final class BezierEffectActionFactory implements ActionHelper.ActionFactory {
    public final Gem actor;
    public final float scale;

    public BezierEffectActionFactory(Gem gem, float scale) {
        this.actor = gem;
        this.scale = scale;
    }

    @Override
    public final Action create() {
        Vector2 start = new Vector2(this.actor.getX(), this.actor.getY());
        // The control point keeps the gem's y, so the curve bends toward the screen's horizontal
        // center.
        Vector2 control = new Vector2(GameConstants.referenceWidth / 2.0f, this.actor.getY());
        Vector2 targetPosition = ActionHelper.getTargetPosition(this.actor);
        // Three points give a quadratic curve.
        Bezier bezier = (Bezier) new Bezier().set(new Vector2[]{start, control, targetPosition});
        VelnedexParticleEffect pooledEffect = (VelnedexParticleEffectPool.PooledEffect) ParticlePools.flightPool.obtain();
        pooledEffect.reset();
        // The move and the scale both take 0.7s with slowFast, so they finish together before the
        // run action fires.
        ParallelAction parallel = Actions.parallel(PathMoveToAction.moveTo(bezier, 0.7f, Interpolation.slowFast), Actions.scaleTo(this.scale, this.scale, 0.7f, Interpolation.slowFast));
        Gem gem = this.actor;
        return Actions.sequence(parallel, Actions.run(new i0_2(18, pooledEffect, gem)));
    }
}
