package fire;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.Iterator;

import actors.GameBoard;
import app.util.Curve;

public final class Particle extends Actor implements Pool.Poolable {

    public Curve pathCurve;
    public TextureRegion sparkTexture;
    public TextureRegion glowTexture;
    public float angle;
    public float radius;
    public float lifetime;
    public float elapsed;
    public int particleCount;

    public Array<FireStats> particles = new Array<>(false, 128);

    @Override
    public void act(float delta) {
        super.act(delta);
        FireStats particle;
        // advance particles and remove finished particles
        for (int i = particles.size - 1; i >= 0; i--) {
            FireStats current = particles.get(i);
            current.startScale += delta;
            if (current.startScale >= current.endScale) {
                particles.removeIndex(i);
                ParticleEffects.pool.free(current);
            }
        }

        if (elapsed <= this.lifetime) {
            elapsed += delta;
        }

        if (elapsed <= this.lifetime) {
            int count = (int) (350.0F * elapsed * SpreadAction.spawnSpeed);
            if (particleCount < count) {

                // Calculate particle position
                float percent = MathUtils.clamp(elapsed / this.lifetime, 0.0F, 1.0F);
                Vector2 point = this.pathCurve.valueAt(percent);
                point.scl(this.radius).rotate(angle);

                do {
                    particle = (FireStats) ParticleEffects.pool.obtain();
                    particle.lifeTime = point.x + MathUtils.random(-5.0F, 5.0F);
                    particle.fadeTime = point.y + MathUtils.random(-5.0F, 5.0F);
                    particle.count = MathUtils.random(2) == 0 ? 0 : 1;
                    particle.startScale = -MathUtils.random(0.05F) * SpreadAction.spawnSpeed;
                    particle.endScale = (MathUtils.random(0.3F) + 0.2F) / SpreadAction.spawnSpeed;
                    if (MathUtils.random(100) < 2) {
                        particle.lifeTime += MathUtils.random(-20.0F, 20.0F);
                        particle.fadeTime += MathUtils.random(-20.0F, 20.0F);
                        particle.endScale += MathUtils.random(0.3F, 0.5F) / SpreadAction.spawnSpeed;
                        particle.count = 0;
                    }

                    particles.add(particle);
                } while (++particleCount < count);
            }
        } else if (particles.size <= 0) {
            this.remove();
            Pools.free(this);
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        float baseX = getX();
        float baseY = getY();
        float oldColor = batch.getPackedColor();
        batch.setColor(1, 1, 1, GameBoard.getInstance().getColor().a * parentAlpha);

        Iterator iterator = particles.iterator();

        while (iterator.hasNext()) {
            FireStats particle = (FireStats) iterator.next();
            if (particle.startScale >= 0.0F) {
                if (particle.count == 0) {
                    batch.draw(
                            sparkTexture,
                            baseX + particle.lifeTime - 18.0F,
                            baseY + particle.fadeTime - 18.0F,
                            36.0F,
                            36.0F
                    );
                } else {
                    batch.draw(
                            glowTexture,
                            baseX + particle.lifeTime - 2.0F,
                            baseY + particle.fadeTime - 2.0F,
                            4.0F,
                            4.0F
                    );
                }
            }
        }

        batch.setPackedColor(oldColor);
    }


    @Override
    public void reset() {
        ParticleEffects.pool.freeAll(particles);
        particles.clear();
        sparkTexture = null;
        glowTexture = null;
        elapsed = 0.0F;
        particleCount = 0;
    }
}
