/*
 * Gives light effects the transform state of an actor without a scene graph: position, per-axis
 * scale, rotation in degrees and alpha. The owner calls act and draw on each effect directly, and
 * subclasses read these fields when drawing. The setters only store values and trigger nothing.
 */
package com.badlogic.gdx.graphics.g2d;

/**
 * A light effect that acts and draws like an actor but is no Actor: a position, scale, rotation
 * and alpha, moved by its owner.
 */
public abstract class LightActable {
	public float x;
	public float y;
	/**
	 * Scale and alpha start at 1, so a new light is full size and fully opaque until changed.
	 */
	public float scaleX = 1.0F;
	public float scaleY = 1.0F;
	public float rotation;
	public float alpha = 1.0F;

	public abstract void act (float delta);

	public abstract void draw (Batch batch, float parentAlpha);

	public final float getX () {
		return x;
	}

	public final void setX (float x) {
		this.x = x;
	}

	public final float getY () {
		return y;
	}

	public final void setY (float y) {
		this.y = y;
	}

	public final void setPosition (float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final void moveBy (float x, float y) {
		this.x += x;
		this.y += y;
	}

	public final float getScaleX () {
		return scaleX;
	}

	public final void setScale (float scaleXY) {
		scaleX = scaleY = scaleXY;
	}

	/**
	 * scaleBy adds instead of multiplying: from scale 1, scaleBy(0.5) gives 1.5 on both axes, and
	 * scaleBy(-1) gives 0.
	 */
	public final void scaleBy (float scale) {
		scaleX += scale;
		scaleY += scale;
	}

	public final float getRotation () {
		return rotation;
	}

	public final void setRotation (float degrees) {
		rotation = degrees;
	}

	/**
	 * Rotation accumulates without wrapping, so it can grow past 360.
	 */
	public final void rotateBy (float degrees) {
		rotation += degrees;
	}

	public final float getAlpha () {
		return alpha;
	}

	public final void setAlpha (float alpha) {
		this.alpha = alpha;
	}
}
