/*
 * Holds pooled particle effects and draws them under this group's transform, before its child
 * actors. An entry may follow an actor's position plus an offset. An entry's effect and the entry
 * itself go back to their pools when the effect completes, when it is removed by identity, or when
 * the group is cleared. The group is not touchable, so it never takes input.
 */
package app.effects5;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import particles.PooledParticleEntry;

public final class ParticleGroup extends Group {
    /**
     * Entries own their effects: dropping an entry always frees both its effect and the entry.
     */
    public Array<PooledParticleEntry> effects;

    public ParticleGroup() {
        this.effects = new Array();
        this.setTouchable(Touchable.disabled);
        this.setTransform(false);
    }

    @Override
    public final void clear() {
        super.clear();
        // Frees every effect and entry back to its pool before emptying the list.
        for (int i = this.effects.size - 1; i >= 0; --i) {
            PooledParticleEntry particle = (PooledParticleEntry) this.effects.get(i);
            particle.effect.free();
            Pools.free(particle);
        }

        this.effects.clear();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        Matrix4 oldTransform = this.computeTransform();
        this.applyTransform(batch, oldTransform);
        float delta = Gdx.graphics.getDeltaTime();

        int i;
        PooledParticleEntry particle;
        // Iterates backwards so removeIndex on a finished entry does not skip the next one.
        for (i = this.effects.size - 1; i >= 0; --i) {
            particle = (PooledParticleEntry) this.effects.get(i);
            // A hidden or absent actor leaves the effect at its last set position.
            if (particle.actor != null && particle.actor.isVisible()) {
                particle.effect.setPosition(particle.actor.getX() + particle.offsetX, particle.actor.getY() + particle.offsetY);
            }

            // Effects advance by the frame's delta time inside draw, so they move only while the
            // group is drawn.
            particle.effect.draw(batch, delta);
            if (particle.effect.isComplete()) {
                particle.effect.free();
                Pools.free(particle);
                this.effects.removeIndex(i);
            }
        }

        // Emitters are set not to restore blending, so the blend function is set once here after
        // all effects and before children are drawn.
        batch.setBlendFunction(770, 771);
        this.drawChildren(batch, parentAlpha);
        this.resetTransform(batch);
    }

    public final void addEffect(VelnedexParticleEffectPool.PooledEffect effect) {
        effect.setEmittersCleanUpBlendFunction(false);
        // Entries come from a shared pool that keeps at most 64 free objects.
        PooledParticleEntry particle = (PooledParticleEntry) Pools.get(PooledParticleEntry.class, 64).obtain();
        particle.effect = effect;
        this.effects.add(particle);
    }

    public final void addEffectAt(VelnedexParticleEffectPool.PooledEffect effect, Actor actor, float offsetX, float offsetY) {
        effect.setEmittersCleanUpBlendFunction(false);
        PooledParticleEntry particle = (PooledParticleEntry) Pools.get(PooledParticleEntry.class, 64).obtain();
        particle.effect = effect;
        particle.actor = actor;
        particle.offsetX = offsetX;
        particle.offsetY = offsetY;
        this.effects.add(particle);
    }

    public final void removeEffect(VelnedexParticleEffectPool.PooledEffect effect) {
        int i;
        // Finds the first entry holding this very effect object; if none matches, nothing is freed
        // or removed.
        for (i = 0; i < this.effects.size && ((PooledParticleEntry) this.effects.get(i)).effect != effect; ++i) {
        }

        if (i < this.effects.size) {
            PooledParticleEntry particleEntry = (PooledParticleEntry) this.effects.get(i);
            particleEntry.effect.free();
            Pools.free(particleEntry);
            this.effects.removeIndex(i);
        }
    }
}
