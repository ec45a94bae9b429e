/*
 * Makes a bitmap font whose glyph cache is a TransformableBitmapFontCache. newFontCache builds
 * that cache with this font's integer setting, and getCache narrows the inherited cache to the
 * same type. The constructors add no state; they fill in defaults for flip, integer and texture
 * source and pass everything on to BitmapFont.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class TransformableBitmapFont extends BitmapFont {
	@Override
	public TransformableBitmapFontCache getCache () {
		// The cast holds only while the inherited cache is the one made by newFontCache below.
		return (TransformableBitmapFontCache) super.getCache();
	}

	@Override
	public TransformableBitmapFontCache newFontCache () {
		return new TransformableBitmapFontCache(this , super.integer);
	}
	public TransformableBitmapFont (FileHandle fontFile) {
		super(fontFile, false);
	}

	public TransformableBitmapFont (FileHandle fontFile, boolean flip) {
		// With no region given, the page textures come from the font data, and integer positioning
		// is on.
		super(new BitmapFontData(fontFile, flip), (TextureRegion) null, true);
	}

	public TransformableBitmapFont (FileHandle fontFile, FileHandle imageFile, boolean flip) {
		super(fontFile, imageFile, flip, true);
	}
	public TransformableBitmapFont (FileHandle fontFile, FileHandle imageFile, boolean flip, boolean integer) {
		super(new BitmapFontData(fontFile, flip), new TextureRegion(new Texture(imageFile, false)), integer);
		// The texture made here is the font's own, so dispose releases it.
		setOwnsTexture(true);
	}

	public TransformableBitmapFont (BitmapFontData data, TextureRegion region, boolean integer) {
		// A null region becomes a null page array, not an array that holds null.
		super(data, region != null ? Array.with(region) : null, integer);
	}

	public TransformableBitmapFont (BitmapFontData data, Array<TextureRegion> pageRegions, boolean integer) {
		super(data, pageRegions, integer);
	}
	public TransformableBitmapFont (FileHandle fontFile, TextureRegion region) {
		super(fontFile, region, false);
	}

	public TransformableBitmapFont (FileHandle fontFile, TextureRegion region , boolean flip) {
		super(new BitmapFontData(fontFile, flip), region, true);
	}

}
