/*
 * Scene2d group that draws pooled particle effects in two blend passes and frees each effect once
 * it completes. Additive effects, effects that follow an actor and a child group of actors are
 * drawn with additive blending. Normal effects and the remaining children follow with standard
 * alpha blending. Effects advance by the frame's delta time inside draw, not in act.
 */
package app.effect3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.util.Pair2;

public class ParticleLayer extends Group {

    public Array<PooledEffect> additiveEffects = new Array<PooledEffect>();
    public Array<PooledEffect> normalEffects = new Array<PooledEffect>();
    public Array<Pair2<PooledEffect, Actor>> attachedEffects = new Array<Pair2<PooledEffect, Actor>>();
    public Group childGroup;

    public ParticleLayer() {
        childGroup = new Group();
        childGroup.setTransform(false);
        addActor(childGroup);
    }

    @Override
    public final void clear() {
        super.clear();
        // super.clear removes every child, including the child group, so the group is added back
        // to keep the additive pass working.
        addActor(childGroup);
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        this.applyTransform(batch, this.computeTransform());

        // The additive pass, including its blend switch, is skipped entirely when it has nothing
        // to draw.
        if(additiveEffects.size > 0 || attachedEffects.size > 0 || childGroup.hasChildren()) {

            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

            // Loops run backwards so that removeIndex on a finished effect does not shift an entry
            // that is still to be visited.
            for (int i = attachedEffects.size - 1; i >= 0; i--) {
                final PooledEffect eff = attachedEffects.get(i).first;
                final Actor actor = attachedEffects.get(i).second;
                final float delta = Gdx.graphics.getDeltaTime();

                eff.draw(batch, delta);
                if (actor.getStage() != null) {
                    // Keeps the effect on the actor's centre for as long as the actor is on a
                    // stage.
                    eff.setPosition(actor.getX(Align.center), actor.getY(Align.center));
                } else {
                    // the followed actor is gone: let the effect run out, then release it
                    for (VelnedexParticleEmitter emitter : eff.getEmitters()) {
                        emitter.setContinuous(false);
                        emitter.duration = 0.0f;
                    }

                    if (eff.isComplete()) {
                        eff.free();
                        attachedEffects.removeIndex(i);
                    }
                }
            }

            // The packed colour is saved first so that the alpha scaled below can be undone after
            // the additive pass.
            final float packedColor = batch.getPackedColor();

            final Color cl = batch.getColor();
            cl.a *= parentAlpha;

            batch.setColor(cl);
            for (int i = additiveEffects.size - 1; i >= 0; i--) {
                final PooledEffect eff = additiveEffects.get(i);
                final float delta = Gdx.graphics.getDeltaTime();

                eff.draw(batch, delta);

                if (eff.isComplete()) {
                    eff.free();
                    additiveEffects.removeIndex(i);
                }
            }

            childGroup.draw(batch, parentAlpha);

            batch.setPackedColor(packedColor);
            // Restores standard alpha blending for the normal effects and the other children.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }


        for (int i = normalEffects.size - 1; i >= 0; i--) {
            final PooledEffect eff = normalEffects.get(i);
            final float delta = Gdx.graphics.getDeltaTime();

            eff.draw(batch, delta);

            if (eff.isComplete()) {
                eff.free();
                normalEffects.removeIndex(i);
            }
        }

        // The child group is taken out while drawChildren runs, so it is not drawn a second time
        // with normal blending, and is then put back.
        childGroup.remove();
        drawChildren(batch, parentAlpha);
        addActor(childGroup);

        (this).resetTransform(batch);
    }

    public final void addAttached(final PooledEffect particleEffect, final Actor actor) {
        particleEffect.reset();
        // Emitters leave the blend function as the layer set it; draw restores standard blending
        // itself after the additive pass.
        particleEffect.setEmittersCleanUpBlendFunction(false);
        attachedEffects.add(new Pair2<>(particleEffect, actor));
    }

    public final void addEffect(final PooledEffect particleEffect) {
        particleEffect.reset();
        particleEffect.setEmittersCleanUpBlendFunction(false);
        additiveEffects.add(particleEffect);
    }

    public void reset() {
        // Additive and normal effects go back to their pool before the lists are emptied.
        for (int i = additiveEffects.size - 1; i >= 0; i--) {
            additiveEffects.get(i).free();
        }

        for (int i = normalEffects.size - 1; i >= 0; i--) {
            normalEffects.get(i).free();
        }

        additiveEffects.clear();
        normalEffects.clear();
        attachedEffects.clear();
        childGroup.clear();
    }
}
