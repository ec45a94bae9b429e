/*
 * A drawable whose minimum size is a region's size times a fixed scale. Drawing stretches the
 * region to whatever size the caller passes.
 */
package app.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;

public final class ScaledRegionDrawable extends BaseDrawable implements TransformDrawable {
	public TextureRegion region;

	public ScaledRegionDrawable (TextureAtlas.AtlasRegion region, float scale) {
		this.region = region;
		// A 64 by 32 region at scale 0.5 reports a minimum of 32 by 16. A null region leaves the
		// minimum size unset.
		if (region != null) {
			setMinWidth(region.getRegionWidth() * scale);
			setMinHeight(region.getRegionHeight() * scale);
		}
	}

	@Override
	public final void draw (Batch batch, float x, float y, float width, float height) {
		// The given width and height are used as-is. The scale only affects the minimum size.
		batch.draw(this.region, x, y, width, height);
	}

	@Override
	public final void draw (Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		batch.draw(this.region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}
}
