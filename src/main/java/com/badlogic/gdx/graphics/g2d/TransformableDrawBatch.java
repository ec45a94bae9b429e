package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Affine2;

/** A batch that draws sprite vertices under an affine transform. */
public interface TransformableDrawBatch {
	/** Draws count floats of sprite vertices from offset, their positions mapped by transform. */
	void draw (Texture texture, float[] spriteVertices, int offset, int count, Affine2 transform);
}
