/*
 * Replaces Label's draw. It builds the tint from the actor colour, parent alpha and font colour,
 * and draws any background untransformed. It then places the glyph cache by rotating and scaling
 * it about the label's origin, or, for a plain cache, only by moving it.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFontCache;

/**
 * A label that shows its own scale and rotation about its origin without a transforming parent,
 * when its font is a TransformableBitmapFont.
 */
public class TransformableLabel extends Label {
	public final Color drawColor = new Color();

	public TransformableLabel (CharSequence text, LabelStyle style) {
		super(text, style);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Validate first so the cache holds the current text layout before it is tinted and
		// placed.
		validate();
		Color color = drawColor.set(getColor());
		// drawColor is reused, so no Color is allocated per frame. With alpha 0.8 and parentAlpha
		// 0.5, the glyphs get 0.4, which is then multiplied by the font colour's alpha.
		color.a *= parentAlpha;
		LabelStyle style = getStyle();
		if (style.background != null) {
			batch.setColor(color.r, color.g, color.b, color.a);
			style.background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		if (style.fontColor != null) color.mul(style.fontColor);
		BitmapFontCache cache = getBitmapFontCache();
		cache.tint(color);
		if (cache instanceof TransformableBitmapFontCache) {
			TransformableBitmapFontCache transformableCache = (TransformableBitmapFontCache)cache;
			transformableCache.setOrigin(getOriginX(), getOriginY());
			transformableCache.trnRotSclTo(getX(), getY(), getRotation(), getScaleX(), getScaleY());
		} else {
			cache.setPosition(getX(), getY());
		}
		cache.draw(batch);
	}
}
