/*
 * Holds one sprite particle's motion and appearance and advances it with simple Euler steps.
 * update moves it by its velocity, applies drag and gravity, derives stretch and rotation from the
 * step and, after fadeDelay, shrinks size and alpha. draw renders the region with those values.
 * Both methods skip a particle that has no region, and reset lets instances be recycled through a
 * libGDX Pool.
 */
package particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public final class Particle implements Pool.Poolable {
    public float age;
    public float alpha;
    public float alphaDecay;
    public boolean alignRotation;
    public float drag = 0.02f;
    public Vector2 displacement;
    public float fadeDelay;
    public float gravity = -130.0f;
    public TextureRegion region;
    public float posX;
    public float posY;
    public float regionHeight;
    public float regionWidth;
    public float rotation;
    public float rotationOffset;
    public float size;
    public float sizeDecay;
    public float stretch;
    public boolean stretchWithSpeed;
    public float stretchFactor;
    public Color tint;
    public float velocityX;
    public float velocityY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public Particle() {
        this.stretchFactor = 1.8f;
        this.fadeDelay = 0.1f;
        this.sizeDecay = 0.06f;
        this.alphaDecay = 0.0f;
        this.rotationOffset = -90.0f;
        this.stretchWithSpeed = false;
        this.alignRotation = false;
        this.tint = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        this.displacement = new Vector2();
        reset();
    }

    // Advances by a fixed 16 ms step; the passed delta is not used.
    public final void update(float delta) {
        if (this.region != null) {
            this.age += 0.016f;
            this.regionWidth = this.region.getRegionWidth() * this.scaleX;
            this.regionHeight = this.region.getRegionHeight() * this.scaleY;
            float newPosX = this.posX + (this.velocityX * 0.016f);
            float newPosY = this.posY + (this.velocityY * 0.016f);
            this.displacement.set(newPosX, newPosY).sub(this.posX, this.posY);
            float distance = this.displacement.len();
            this.stretch = 1.0f;
            this.rotation = 0.0f;
            if (this.stretchWithSpeed) {
                // With stretchFactor 1.8 and a 3.2-unit step (velocity 200), stretch is 5.76. It
                // is held between 1 and 10, so a slow particle keeps its natural height.
                this.stretch = MathUtils.clamp(this.stretchFactor * distance, 1.0f, 10.0f);
            }
            if (this.alignRotation) {
                // atan2 gives radians, which are scaled to degrees. With the default offset of
                // -90, a step along +x yields a rotation of -90.
                this.rotation = (MathUtils.atan2(this.displacement.y, this.displacement.x) * 57.295776f) + this.rotationOffset;
            }
            this.posX = newPosX;
            this.posY = newPosY;
            // Drag removes that fraction of the velocity each step, so drag 0.02 leaves 98% of
            // velocityX.
            this.velocityX -= this.velocityX * this.drag;
            float oldVelocityY = this.velocityY;
            float gravityValue = this.gravity;
            this.velocityY = (oldVelocityY + (gravityValue * 0.016f)) - (oldVelocityY * this.drag);
            // age passes the default 0.1 delay on the seventh update (7 × 0.016 = 0.112). After
            // that, size and alpha fall linearly and clamp at 0. A size of exactly 0 is what
            // ParticleGroup tests before freeing the particle.
            if (this.age >= this.fadeDelay) {
                this.size = MathUtils.clamp(this.size - this.sizeDecay, 0.0f, 1.0f);
                this.alpha = MathUtils.clamp(this.alpha - this.alphaDecay, 0.0f, 1.0f);
            }
        }
    }

    public final void draw(Batch batch, float groupX, float groupY, float parentAlpha) {
        if (this.region != null) {
            // The batch colour takes the tint with alpha scaled by the particle and parent alpha.
            // The previous packed colour is restored afterwards so later draws are not tinted.
            float oldPackedColor = batch.getPackedColor();
            batch.setColor(this.tint.r, this.tint.g, this.tint.b, this.tint.a * this.alpha * parentAlpha);
            // The region is centred on the position, with its height multiplied by stretch, scaled
            // uniformly by size and rotated about a point at half its unstretched size.
            batch.draw(this.region, (groupX + this.posX) - (this.regionWidth / 2.0f), (groupY + this.posY) - (((this.regionHeight * this.stretch) / 2.0f) / 1.0f), this.regionWidth / 2.0f, this.regionHeight / 2.0f, this.regionWidth, (this.regionHeight * this.stretch) / 1.0f, this.size, this.size, this.rotation);
            batch.setPackedColor(oldPackedColor);
        }
    }

    @Override // com.badlogic.gdx.utils.Pool.Poolable
    public final void reset() {
        this.displacement.set(0.0f, 0.0f);
        this.tint.set(1.0f, 1.0f, 1.0f, 1.0f);
        this.stretchWithSpeed = false;
        this.alignRotation = false;
        this.region = null;
        this.scaleY = 1.0f;
        this.scaleX = 1.0f;
        this.regionHeight = 0.0f;
        this.regionWidth = 0.0f;
        this.stretch = 0.0f;
        this.rotation = 0.0f;
        this.size = 1.0f;
        this.alpha = 1.0f;
        this.age = 0.0f;
        this.velocityY = 0.0f;
        this.velocityX = 0.0f;
    }
}
