/*
 * Decides on each draw, before the children are drawn, whether Group takes its transformed path or
 * its plain one.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A group without a transform whose scale and rotation still show: it draws through a transform
 * only while it is scaled or rotated, so an unscaled group does not flush the batch.
 */
public class ScalableNonTransformableGroup extends Group {
	public ScalableNonTransformableGroup () {
		setTransform(false);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// This is checked on every draw, so a tween that ends at scale exactly 1 and rotation 0
		// drops back to the plain path. A scale of 0.999 keeps the transform on.
		setTransform(getScaleX() != 1.0F || getScaleY() != 1.0F || getRotation() != 0.0F);
		super.draw(batch, parentAlpha);
	}
}
