/*
 * A single pooled particle driven by simple physics. Act moves it by its velocity under gravity
 * and spins it, then, after optional delays, grows and fades it, and applies drag last. It marks
 * itself finished once it is nearly transparent or shrunk to almost nothing. Draw tints it with
 * its alpha and afterwards restores the batch colour and blend functions, and reset returns every
 * field to its default for reuse from the pool.
 */
package app.effect3;

import physics.Physics;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;

import app.util.DrawHelper;

/**
 * Частицы.
 */
public final class Particle extends EffectGroup.Effect {
    public float velocityY;
    public float velocityX;
    public float spin;
    public float fadeRate, growRate;
    public float growTime, fadeTime;
    public float dragX, dragY;
    public TextureRegion region;
    public boolean additive;
    public float gravity = -500;
    public boolean finished;

    @Override
    public boolean isFinished() {
	return finished;
    }

    @Override
    public void act(float delta) {

	if (finished)
	    return;
	moveBy(velocityX * delta, Physics.displacement(velocityY, gravity, delta));
	velocityY += gravity * delta;
	rotateBy(this.spin * delta);
	// growTime and fadeTime act as delays: scaling and fading start only once these timers,
	// counted down at the end of act, reach zero or below.
	if (growTime <= 0)
	    scaleBy(this.growRate * delta);
	if (fadeTime <= 0)
	    setAlpha(MathUtils.clamp(getAlpha() + this.fadeRate * delta, 0, 1));
	if (MathUtils.isZero(getAlpha(), 0.03f) || getScaleX() <= 0.03f) {
	    finished = true;
	}
	// Drag is a fraction removed on each call, not scaled by delta: dragX 0.1 turns velocityX 200
	// into 180 in one call, whatever the frame time.
	velocityX -= dragX * velocityX;
	velocityY -= dragY * velocityY;
	spin -= 0.00f * spin;
	fadeTime -= delta;
	growTime -= delta;
    }

    @Override
    public void free() {
	Pools.free(this);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

	if (finished)
	    return;
	float batchColor = batch.getPackedColor();
	batch.setColor(1, 1, 1, getAlpha());
	int blendSrc = batch.getBlendSrcFunc();
	int blendDst = batch.getBlendDstFunc();
	if (additive) {
	    batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
	}

	DrawHelper.drawRegionScaled(batch, region, getX(), getY(), getScaleX(),
		getRotation());
	if (additive) {
	    batch.setBlendFunction(blendSrc, blendDst);
	}
	batch.setPackedColor(batchColor);
    }

    @Override
    public void reset() {
	finished = false;
	region = null;
	velocityX = 0;
	velocityY = 0;
	spin = 0;
	fadeRate = 0;
	growRate = 0;
	dragX = 0;
	dragY = 0;

	growTime = 0;
	fadeTime = 0;
	gravity = -500;
	additive = false;
	setScale(1);
	setRotation(0);
	setPosition(0, 0);
	setAlpha(1);
    }

}
