/*
 * Adds to SpriteBatch a draw call that maps each vertex position through an Affine2 before
 * drawing. The vertices are first copied into a reused scratch array, which grows when a call
 * needs more room, so the caller's array is never modified.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Affine2;

/** A SpriteBatch that also draws sprite vertices under an Affine2 transform. */
public class VelnedexOptimizedSpriteBatch extends SpriteBatch implements TransformableDrawBatch {
	/** Scratch copy of the vertices being transformed. */
	public float[] transformed = new float[20 * 64];

	@Override
	public final void draw (Texture texture, float[] spriteVertices, int offset, int count, Affine2 transform) {
		// The array only grows; its starting size fits 64 sprites of 20 floats each.
		if (transformed.length < count) transformed = new float[count];
		float[] vertices = transformed;
		System.arraycopy(spriteVertices, offset, vertices, 0, count);
		// Each vertex is x, y, color, u, v.
		for (int i = 0; i < count; i += 5) {
			float x = vertices[i], y = vertices[i + 1];
			// With an identity matrix plus m02 = 5 and m12 = 3, a vertex at 1,1 becomes 6,4.
			vertices[i] = transform.m00 * x + transform.m01 * y + transform.m02;
			vertices[i + 1] = transform.m10 * x + transform.m11 * y + transform.m12;
		}
		draw(texture, vertices, 0, count);
	}
}
