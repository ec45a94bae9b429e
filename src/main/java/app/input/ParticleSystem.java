/*
 * Runs sets of 2D particle effects. Each frame, updateAndDraw advances and draws every particle,
 * frees to the pool those that their effect reports as done, and lets continuous effects spawn
 * again. RainEmitter keeps up to 100 particles falling from the top of its bounds and tops them up
 * as others leave; BurstEmitter launches up to 100 particles from one point, and only when spawn
 * is called. Factories take particles from the shared pool and randomize their size, scale,
 * colour, texture and spin between configured limits.
 */
package app.input;

import physics.Physics;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.reflect.ArrayReflection;

public final class ParticleSystem {
	/**
	 * Updated in list order; each effect keeps its own particle array.
	 */
	public Array<ParticleEffect> particles;
	
	public ParticleSystem(ParticleEffect... effects) {
		this.particles = Array.with(effects);
	}
	
	public final void updateAndDraw(float delta, Batch batch, float parentAlpha) {
		for (int effectIndex = 0; effectIndex < this.particles.size; ++effectIndex) {
			ParticleEffect effect = this.particles.get(effectIndex);

			// Iterates backwards because the unordered array's removeIndex moves the last element
			// into the freed slot, and that element has already been visited.
			for (int particleIndex = effect.particles.size - 1; particleIndex >= 0; --particleIndex) {
				Particle particle = effect.particles.get(particleIndex);
				particle.update(delta);
				// isDone is checked before drawing, so a particle that has just left its bounds is
				// still drawn this frame; isDone also lowers the emitter's spawnedCount.
				boolean done = effect.isDone(particle);
				particle.draw(batch, parentAlpha);
				if (done) {
					effect.particles.removeIndex(particleIndex);
					// Freed particles go back to the pool that the factories' Pools.obtain reuses;
					// the pool calls reset on them.
					Pools.free(particle);
				}
			}

			if (effect.continuous) {
				// Continuous effects refill the slots freed in this same frame; non-continuous
				// effects add particles only when spawn is called directly.
				effect.spawn();
			}
		}
	}
	
	/**
	 * Keeps count particles alive: spawnedCount tracks live particles, isDone lowers it, and spawn
	 * raises it back to count.
	 */
	public static final class RainEmitter extends ParticleEffect {
		public Rectangle bounds;
		public int spawnedCount;
		public int count;
		public ParticleFactory factory;
		
		public RainEmitter(RandomParticleFactory factory, Rectangle bounds) {
			this.spawnedCount = 0;
			this.bounds = bounds;
			this.count = 100;
			this.factory = factory;
			// Spawns all 100 at construction, so rain is visible from the first frame.
			this.spawn();
		}
		
		@Override
		public final void spawn() {
			// The loop starts from spawnedCount, so after 3 particles leave, the next spawn adds
			// exactly 3.
			for (; this.spawnedCount < this.count; this.spawnedCount++) {
				float left = this.bounds.x;
				float spawnX = MathUtils.random(left, left + this.bounds.width);
				float top = this.bounds.y + this.bounds.height;
				
				Particle particle = this.factory.createParticle();
				
				// Centres the particle horizontally on the random spawnX.
				float x = spawnX - particle.size / 2.0F;
				if (particle.x != x) {
					particle.x = x;
				}
				
				// Starts at the top edge of the bounds.
				particle.setY(top, 4);
				
				particle.velocity.y = (float) (MathUtils.random.nextGaussian() * 30D);
				particle.velocity.x = (float) (MathUtils.random.nextGaussian() * 50D);
				// Gravity is Gaussian around -90 with a spread of 30, capped at -5 so every drop
				// accelerates downward; a draw of +100 gives 10, which the cap turns into -5.
				particle.gravity = Math.min((float) (MathUtils.random.nextGaussian() * 30D) - 90.0F, -5);
				
				this.particles.add(particle);
			}
		}
		
		@Override
		public final boolean isDone(Particle particle) {
			float x = particle.x;
			float size = particle.size;
			Rectangle bounds = this.bounds;
			// Done once the particle is within its size of the left or right edge, or once its top
			// (y + size * scale) has dropped below the bottom edge.
			if (x + size > bounds.x + bounds.width || x - size < bounds.x || particle.y + size * particle.scale < bounds.y) {
				this.spawnedCount--;
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Base class for emitters. continuous is true by default, which makes updateAndDraw call spawn
	 * every frame; the particle array is unordered, so removals do not keep insertion order.
	 */
	public abstract static class ParticleEffect {
		public boolean continuous = true;
		public Array<Particle> particles = new Array<>(false, 32);
		
		public abstract void spawn();
		public abstract boolean isDone(final Particle particle);
		
		public void clearParticles() {
			// Returns every particle to the pool and empties the array; subclass counters are left
			// as they are.
			for(int i = this.particles.size - 1; i >= 0; --i) {
				Pools.free(this.particles.removeIndex(i));
			}
			
		}
	}
	
	/**
	 * A one-shot emitter: continuous is off, so particles appear only when spawn is called, all
	 * from (originX, originY) and aimed around angleMean degrees.
	 */
	public static final class BurstEmitter extends ParticleEffect {
		public Rectangle bounds;
		public int count;
		public int spawnedCount = 0;
		public float originX;
		public float originY;
		public float angleMean;
		public ParticleFactory factory;
		/**
		 * Standard deviation, in degrees, of the launch angle around angleMean.
		 */
		public float angleSpread = 8.0F;
		
		public BurstEmitter(BouncingParticleFactory factory, Rectangle bounds, float originX, float originY, float angleMean) {
			this.continuous = false;
			this.bounds = bounds;
			this.count = 100;
			this.factory = factory;
			this.originX = originX;
			this.originY = originY;
			this.angleMean = angleMean;
		}
		
		@Override
		public final void spawn() {
			for (; this.spawnedCount < this.count; this.spawnedCount++) {
				// The cast relies on the constructor taking a BouncingParticleFactory, which
				// creates BouncingParticle instances.
				BouncingParticle particle = (BouncingParticle) this.factory.createParticle();
				
				float x = this.originX - particle.size / 2.0F;
				if (particle.x != x) {
					particle.x = x;
				}
				
				particle.setY(this.originY, 4);
				
				// The launch angle is Gaussian around angleMean; the drawn rotation is that angle
				// minus 90, so a straight-up launch at 90 is drawn unrotated.
				particle.rotationSpeed = (particle.angle = (float) (MathUtils.random
						.nextGaussian() * (double) this.angleSpread
						+ (double) this.angleMean)) - 90.0F;
				// Launch speed is Gaussian around 6000 with a spread of 1500; cos and sin split it
				// into velocity, so an angle of 90 puts all of it into y. BouncingParticle.update
				// also divides by this value.
				particle.maxSpeed2 = (float) (MathUtils.random.nextGaussian()
						* 1500.0D + 6000.0D);
				particle.velocity.x = MathUtils.cosDeg(particle.angle)
						* particle.maxSpeed2;
				particle.velocity.y = MathUtils.sinDeg(particle.angle)
						* particle.maxSpeed2;
				// Strong downward gravity, Gaussian around -750, pulls the burst back down.
				particle.gravity = (float) (MathUtils.random.nextGaussian()
						* 50.0D - 750.0D);
				
				this.particles.add(particle);
			}
		}
		
		@Override
		public final boolean isDone(Particle particle) {
			float x = particle.x;
			float size = particle.size;
			Rectangle bounds = this.bounds;
			if (x + size > bounds.x + bounds.width || x - size < bounds.x || particle.y + size * particle.scale < bounds.y) {
				this.spawnedCount--;
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public final void clearParticles() {
			// Also resets spawnedCount, so the next spawn launches a full 100 again.
			super.clearParticles();
			this.spawnedCount = 0;
		}
	}
	
	/**
	 * Takes particles from the shared pool and fills them with values drawn uniformly between each
	 * min and max field.
	 */
	public static class RandomParticleFactory implements ParticleFactory {
		public float minSize;
		public float maxSize;
		public float minScale;
		public float maxScale;
		public float minSpeed;
		public float maxSpeed;
		public float minAngle;
		public float maxAngle;
		public float minRotation;
		public float maxRotation;
		public Color[] colors;
		public TextureRegion[] regions;
		
		@Override
		public Particle createParticle() {
			Particle particle = Pools.obtain(Particle.class);
			this.applyRandomConfig(particle);
			
			return particle;
		}
		
		public final void applyRandomConfig(Particle particle) {
			float size = MathUtils.random(this.minSize, this.maxSize);
			float scale = MathUtils.random(this.minScale, this.maxScale);
			float speed = MathUtils.random(this.minSpeed, this.maxSpeed);
			float angle = MathUtils.random(this.minAngle, this.maxAngle);
			float rotation = MathUtils.random(this.minRotation, this.maxRotation);
			Color[] colors = this.colors;
			// MathUtils.random(n) includes n, so length - 1 can pick any index; an empty colors or
			// regions array throws.
			Color tint = colors[MathUtils.random(colors.length - 1)];
			TextureRegion[] regions = this.regions;
			TextureRegion region = regions[MathUtils.random(regions.length - 1)];
			particle.size = size;
			particle.scale = scale;
			// rotationSpeed starts at -speed and update adds speed per second, so a speed of 20
			// goes from -20 through 0 to 20 over two seconds.
			particle.rotationSpeed = -speed;
			particle.angularAcceleration = speed;
			particle.alpha = 1.0F;
			// This value drives alpha, which draw passes as the horizontal scale, so the sprite
			// flips back and forth between -1 and 1.
			particle.angularVelocity = angle;
			particle.tint = tint;
			particle.alphaMultiplier = 1.0F;
			// Added to the draw origin's x, which shifts the pivot of the rotation.
			particle.rotation = rotation;
			particle.region = region;
		}
		
		/**
		 * A template copied into a factory; copyTo makes new arrays, so later changes to this
		 * config's arrays do not reach the factory, though the Color and TextureRegion objects
		 * themselves are shared.
		 */
		public static class ParticleConfig {
			public float minSize;
			public float maxSize;
			public float minScale;
			public float maxScale;
			public float minSpeed;
			public float maxSpeed;
			public float minAngle;
			public float maxAngle;
			public float minRotation;
			public float maxRotation;
			public Color[] colors;
			public TextureRegion[] regions;
			
			public final void copyTo(ParticleSystem.RandomParticleFactory factory) {
				factory.minSize = this.minSize;
				factory.maxSize = this.maxSize;
				factory.minScale = this.minScale;
				factory.maxScale = this.maxScale;
				factory.minSpeed = this.minSpeed;
				factory.maxSpeed = this.maxSpeed;
				factory.minAngle = this.minAngle;
				factory.maxAngle = this.maxAngle;
				factory.minRotation = this.minRotation;
				factory.maxRotation = this.maxRotation;
				Color[] colors = this.colors;
				Color[] colorsCopy = (Color[]) ArrayReflection.newInstance(Color.class, colors.length);
				
				int i;
				for (i = 0; i < colors.length; ++i) {
					colorsCopy[i] = colors[i];
				}
				
				factory.colors = colorsCopy;
				TextureRegion[] regions = this.regions;
				TextureRegion[] regionsCopy = (TextureRegion[]) ArrayReflection.newInstance(TextureRegion.class, regions.length);
				
				for (i = 0; i < regions.length; ++i) {
					regionsCopy[i] = regions[i];
				}
				
				factory.regions = regionsCopy;
			}
		}
    }
	
	/**
	 * Applies the same randomization to a pooled BouncingParticle and adds a lifetime of 0.1 to
	 * 1.5 seconds, which sets how long it falls before it starts to shrink.
	 */
	public static final class BouncingParticleFactory extends RandomParticleFactory {
		@Override
		public final Particle createParticle() {
			BouncingParticle particle = Pools.obtain(BouncingParticle.class);
			this.applyRandomConfig(particle);
			particle.lifeTime = MathUtils.random(0.1F, 1.5F);
			return particle;
		}
		
		public static final class BouncingParticleConfig extends RandomParticleFactory.ParticleConfig {
			
		}
	}
	
	/**
	 * A particle with velocity damping that shrinks once it has been falling for lifeTime seconds;
	 * update recomputes scaleX and scaleY, and draw uses them as width and height.
	 */
	public static final class BouncingParticle extends Particle {
		public float scaleX;
		public float scaleY;
		public float lifeTime;
		public float angle;
		public float maxSpeed2;
		public float angularVelocity2;
		public float scaleFactor = 1.0F;
		/**
		 * -1 marks a particle that has not yet started falling.
		 */
		public float bounceTimer = -1.0F;
		/**
		 * The fraction of velocity kept per 1/60-second step.
		 */
		private static float RESTITUTION = 0.85F;
		private static float SCALE_FACTOR_RESTITUTION = 0.95F;
		
		@Override
		public final void update(float delta) {
			// Caps the step at 0.033 seconds, so a long frame cannot move a particle far in one
			// jump.
			float step = Math.min(delta, 0.033F);
			float dx = this.velocity.x * step;
			float dy = Physics.displacement(this.velocity.y, this.gravity, step);
			if (dx != 0.0F || dy != 0.0F) {
				this.x += dx;
				this.y += dy;
			}
			
			// velocity damping normalised to a 60 fps frame
			float damping = (float)Math.pow((double)RESTITUTION, (double)(step / 0.0166F));
			// At a step of 0.033, damping is 0.85 raised to about 1.99, which is about 0.72.
			this.velocity.x *= damping;
			// On the first frame with negative vertical velocity, bounceTimer starts at 0; later
			// falling frames add the step, and once it reaches lifeTime each further falling frame
			// multiplies scaleFactor by 0.95.
			if ((this.velocity.y = (this.gravity * step + this.velocity.y) * damping) < 0.0F) {
				float timer = this.bounceTimer;
				if (timer == -1.0F) {
					this.bounceTimer = 0.0F;
				} else if ((this.bounceTimer = timer + step) >= this.lifeTime) {
					this.scaleFactor *= SCALE_FACTOR_RESTITUTION;
				}
			}
			
			float spin = this.angularVelocity2 *= damping;
			// stretch is angularVelocity2 relative to the launch speed; a stretch of 0.2 gives 0.9
			// times the width and 1.2 times the height below.
			float stretch = spin / this.maxSpeed2;
			this.rotationSpeed = androidx.appcompat.graphics.drawable.d.c(1.0F, stretch, this.angularAcceleration * step, this.rotationSpeed);
			this.scaleX = (1.0F - 0.5F * stretch) * (this.scale * this.size);
			this.scaleY = (stretch + 1.0F) * this.size;
			float angularVelocity = this.angularVelocity;
			float alpha = step * angularVelocity + this.alpha;
			this.alpha = alpha;
			if (alpha > 1.0F && angularVelocity > 0.0F || alpha < -1.0F && angularVelocity < 0.0F) {
				this.angularVelocity = angularVelocity * -1.0F;
			}
			
		}
		
		@Override
		public final void draw(Batch batch, float parentAlpha) {
			// Copies the batch colour before setColor changes it, then restores it so later draws
			// are not tinted.
			Color color = batch.getColor().cpy();
			batch.setColor(this.tint.r, this.tint.g, this.tint.b, this.tint.a * color.a * parentAlpha * this.alphaMultiplier);
			// Width and height come from scaleX and scaleY; scaleFactor multiplies both draw
			// scales, so the shrink after falling reduces the whole sprite.
			batch.draw(this.region, this.x, this.y, this.scale * this.size / 2.0F + this.rotation, this.size / 2.0F, this.scaleX, this.scaleY, this.alpha * this.scaleFactor, this.scaleFactor, this.rotationSpeed);
			batch.setColor(color);
		}
		
		@Override
		public final void reset() {
			this.alphaMultiplier = 1.0F;
			this.scaleFactor = 1.0F;
			this.bounceTimer = -1.0F;
		}
	}
    
    /**
     * A pooled particle with position, velocity under constant gravity, and a spin-and-flip
     * animation; Pools.obtain may return a used instance, so any field that reset does not clear
     * must be set again by the factory or the emitter.
     */
    public static class Particle implements Pool.Poolable {
		public float x;
		public float y;
		public float scale;
		public float size;
		public float gravity;
		public float rotationSpeed;
		public float angularAcceleration;
		public float rotation;
		public float angularVelocity;
		public Vector2 velocity = new Vector2();
		public float alpha = 1.0F;
		public float alphaMultiplier = 1.0F;
		public Color tint;
		public TextureRegion region;
		
		public void update(float delta) {
			float step = Math.min(delta, 0.033F);
			float dx = this.velocity.x * step;
			float dy = Physics.displacement(this.velocity.y, this.gravity, step);
			if (dx != 0.0F || dy != 0.0F) {
				this.x += dx;
				this.y += dy;
			}
			
			// Velocity is updated after the position, with the same capped step.
			this.velocity.y = this.gravity * step + this.velocity.y;
			float angularVelocity = this.angularVelocity;
			float alpha = angularVelocity * step + this.alpha;
			this.alpha = alpha;
			this.rotationSpeed += this.angularAcceleration * step;
			// Reverses direction once alpha passes 1 or -1 while moving outward, so it swings back
			// and forth: alpha 0.98 with velocity 2 and a step of 0.02 becomes 1.02, and the
			// velocity becomes -2.
			if (alpha > 1.0F && angularVelocity > 0.0F || alpha < -1.0F && angularVelocity < 0.0F) {
				this.angularVelocity = angularVelocity * -1.0F;
			}
		}
		
		public void draw(Batch batch, float parentAlpha) {
			Color color = batch.getColor().cpy();
			batch.setColor(this.tint.r, this.tint.g, this.tint.b, this.tint.a * color.a * parentAlpha * this.alphaMultiplier);
			// The tint's alpha is multiplied by the batch alpha, parentAlpha and alphaMultiplier.
			batch.draw(this.region, this.x, this.y, this.size * this.scale / 2.0F + this.rotation, this.size / 2.0F, this.size * this.scale, this.size, this.alpha, 1.0F, this.rotationSpeed);
			batch.setColor(color);
		}
		
		@Override
		public void reset() {
			this.alphaMultiplier = 1.0F;
		}
		
		public final void setY(float y, int alignment) {
			if (this.y != y) {
				this.y = y;
			}
		}
	}
    
    public interface ParticleFactory {
		Particle createParticle();
	}
}
