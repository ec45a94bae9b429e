/*
 * A scene2d actor that owns a set of particles, steps them every frame and draws them. Each
 * particle is freed to the libGDX pools when its size reaches 0, and the group frees itself once
 * the set is empty. reset hands any remaining particles back to the pool.
 */
package particles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.HashSet;
import java.util.Iterator;

public final class ParticleGroup extends Group implements Pool.Poolable {
    public boolean offsetByGroup = false;
    public boolean additiveBlend = true;
    public HashSet<Particle> particles = new HashSet<>();

    public ParticleGroup() {
        setTransform(false);
    }

    @Override // com.badlogic.gdx.scenes.scene2d.Group, com.badlogic.gdx.scenes.scene2d.Actor
    public final void act(float delta) {
        super.act(delta);
        // Removal goes through the iterator, which is how entries can be dropped from a HashSet
        // while it is being iterated.
        Iterator<Particle> it = this.particles.iterator();
        while (it.hasNext()) {
            Particle particle = it.next();
            particle.update(delta);
            if (particle.size == 0.0f) {
                it.remove();
                Pools.free(particle);
            }
        }
        // The group removes and frees itself once all particles are gone.
        if (this.particles.size() == 0) {
            // A group whose set is still empty when its first act runs is removed at once, so
            // particles must be added before it acts.
            remove();
            Pools.free(this);
        }
    }

    @Override // com.badlogic.gdx.scenes.scene2d.Group, com.badlogic.gdx.scenes.scene2d.Actor
    public final void draw(Batch batch, float parentAlpha) {
        if (this.additiveBlend) {
            // 770/1 are GL_SRC_ALPHA/GL_ONE, which gives additive blending. 770/771 afterwards set
            // SRC_ALPHA/ONE_MINUS_SRC_ALPHA.
            batch.setBlendFunction(770, 1);
        }
        Iterator<Particle> it = this.particles.iterator();
        while (it.hasNext()) {
            Particle particle = it.next();
            // With offsetByGroup false, particle positions are used directly as batch coordinates
            // and the group's own x and y are ignored.
            particle.draw(batch, this.offsetByGroup ? getX() : 0.0f, this.offsetByGroup ? getY() : 0.0f, parentAlpha);
        }
        if (this.additiveBlend) {
            batch.setBlendFunction(770, 771);
        }
    }

    @Override // com.badlogic.gdx.utils.Pool.Poolable
    public final void reset() {
        Iterator<Particle> it = this.particles.iterator();
        while (it.hasNext()) {
            Particle particle = it.next();
            Pools.free(particle);
        }
        this.particles.clear();
        setX(0.0f);
        setY(0.0f);
        this.offsetByGroup = false;
        this.additiveBlend = true;
    }
}
