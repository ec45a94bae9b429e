/*
 * Rotates and scales cached text as a whole by rewriting the cached glyph vertices. A copy of
 * their untransformed x and y is kept, so repeated transforms never compound. capture takes the
 * copy, trnRotSclTo maps from it, and restore writes it back. translate and addText restore first
 * and then mark the copy stale, and clear resets both flags, so the next trnRotSclTo captures the
 * new layout again.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.MathUtils;

/**
 * A font cache whose glyphs can be rotated and scaled about an origin. The untransformed glyph
 * positions are kept, so each trnRotSclTo starts from them.
 */
public class TransformableBitmapFontCache extends BitmapFontCache {
	public float originX;
	public float originY;
	/** Untransformed x and y of each vertex, per page. */
	public float[][] basePositions = new float[0][];
	/**
	 * baseValid means basePositions matches the current untransformed vertices; transformed means
	 * the vertices hold mapped positions.
	 */
	public boolean baseValid;
	public boolean transformed;

	public TransformableBitmapFontCache (BitmapFont font, boolean integer) {
		super(font, integer);
	}

	public final void setOrigin (float originX, float originY) {
		this.originX = originX;
		this.originY = originY;
	}

	/**
	 * Places the text at x, y, rotated by degrees and scaled about the origin, which is relative to
	 * the text's position.
	 */
	public final void trnRotSclTo (float x, float y, float rotation, float scaleX, float scaleY) {
		if (!baseValid) capture();
		float cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
		// Each base vertex is taken relative to the pivot at the old position, scaled, rotated,
		// then placed relative to the pivot at the target. For example, with no rotation, scale 2,
		// origin 0,0, the cache at 0,0 and a target of 10,0, a base vertex at 5,0 lands at 10 + 2
		// * 5 = 20,0.
		float startX = getX() + originX, startY = getY() + originY;
		float endX = x + originX, endY = y + originY;
		for (int page = 0; page < basePositions.length; page++) {
			float[] base = basePositions[page];
			float[] vertices = getVertices(page);
			int count = getVertexCount(page);
			// A vertex takes 5 floats in vertices but only 2 in base, so i steps by 5 and b by 2.
			// Colour and texture coordinates are left as they are.
			for (int i = 0, b = 0; i < count; i += 5, b += 2) {
				// Scaling is applied before rotation, along the text's own axes.
				float localX = (base[b] - startX) * scaleX, localY = (base[b + 1] - startY) * scaleY;
				vertices[i] = endX + cos * localX - sin * localY;
				vertices[i + 1] = endY + sin * localX + cos * localY;
			}
		}
		transformed = true;
	}

	/** Saves the current, untransformed vertex positions. */
	public final void capture () {
		// There is one base array per page of the font; the outer array is reallocated only when
		// the page count changes.
		int pages = getFont().getRegions().size;
		if (basePositions.length != pages) basePositions = new float[pages][];
		for (int page = 0; page < pages; page++) {
			int count = getVertexCount(page);
			float[] vertices = getVertices(page);
			// count / 5 * 2 floats hold x and y for each vertex; one glyph's 20 floats give 8. An
			// array is replaced only when it is too short and reused otherwise.
			if (basePositions[page] == null || basePositions[page].length < count / 5 * 2)
				basePositions[page] = new float[count / 5 * 2];
			float[] base = basePositions[page];
			for (int i = 0, b = 0; i < count; i += 5, b += 2) {
				base[b] = vertices[i];
				base[b + 1] = vertices[i + 1];
			}
		}
		baseValid = true;
	}

	/** Puts the untransformed positions back before the vertices are changed otherwise. */
	public final void restore () {
		// Untransformed vertices already equal the base, so nothing needs copying.
		if (!transformed) return;
		for (int page = 0; page < basePositions.length; page++) {
			float[] base = basePositions[page];
			float[] vertices = getVertices(page);
			int count = getVertexCount(page);
			for (int i = 0, b = 0; i < count; i += 5, b += 2) {
				vertices[i] = base[b];
				vertices[i + 1] = base[b + 1];
			}
		}
		transformed = false;
	}

	@Override
	public void translate (float xAmount, float yAmount) {
		// Restoring first makes super.translate move the untransformed positions. Clearing
		// baseValid then makes the next transform capture the moved ones.
		restore();
		super.translate(xAmount, yAmount);
		baseValid = false;
	}

	@Override
	public void addText (GlyphLayout layout, float x, float y) {
		restore();
		super.addText(layout, x, y);
		baseValid = false;
	}

	@Override
	public void clear () {
		// After clear there is no text, so the saved copy and the transformed state no longer
		// apply.
		super.clear();
		baseValid = false;
		transformed = false;
	}
}
