/*
 * Renders a bomb gem with a move counter. load finds the bomb region for the actor's colour, loads
 * the move_bomb atlas with a font cache, and builds the pulse sprite and a transform. draw2 draws
 * the base region, then the counter text and, at low counts, the pulse, both through one transform
 * that follows the actor. The count is read from the actor's behaviour as a BombFuse and clamped
 * at zero. reset expects load to have run, since it clears the font cache before dropping it.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.effect.StringConcat;
import app.effect2.BombFuse;
import app.input.Assets;
import app.input.Assets2;
import app.level2.LevelManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.VelnedexOptimizedSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFontCache;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import gem.GemTextures;

/**
 * Draws the bomb region, the BombFuse count as text, and a pulsing sprite at two or fewer. The
 * batch must be a VelnedexOptimizedSpriteBatch.
 */
public final class BombRenderer extends RegionEffect {

	public Assets2.AtlasHolder atlasHolder;
	public Sprite sprite;
	public TransformableBitmapFontCache fontCache;
	public Affine2 transform;
	public float time = 0;
	public int lastCount;

	@Override
	public final void draw2(Batch batch) {
		super.draw2(batch);
		final float vis = getVisibleFraction();
		final float rem = getRemainingFraction();
		final float height = LevelManager.getCellScale() - LevelManager.getCellScale() * rem;
		// Skip the overlays once the gem is clipped. At cell scale 60, a visible fraction of 0.04
		// (2.4 pixels) or a remaining fraction of 0.64 (height 21.6) returns here.
		if (LevelManager.getCellScale() * vis >= 2 || height <= 22)
			return;
		// Scale by the actor's size relative to the cell about the cell's horizontal centre, then
		// move to the actor's position and top edge.
		transform.setToTrnScl(-LevelManager.getCellScale() / 2f * actor.getScaleX(), 0, actor.getWidth() / LevelManager.getCellScale() * actor.getScaleX(), actor.getHeight() / LevelManager.getCellScale() * actor.getScaleY());
		transform.preTranslate(actor.getX() + actor.positionX + LevelManager.getCellScale() / 2f * actor.getScaleX(), getTopY());
		float scale = actor.getWidth() / LevelManager.getCellScale();
		int count = (((BombFuse)actor.behavior).remaining);
		int clamped = Math.max(0, count);
		// Rebuild the cached text only when the count changes. lastCount starts at -1, so the
		// first draw always builds it.
		if (lastCount != clamped) {
			fontCache.clear();
			fontCache.addText(androidx.appcompat.graphics.drawable.d.m("", clamped), 0, 0, LevelManager.getCellScale() / 2f, 1, true);
		}
		fontCache.setPosition(LevelManager.getCellScale() / 2f / actor.getScaleX() - LevelManager.getCellScale() / 60f * scale * 25, LevelManager.getCellScale() / 2f / actor.getScaleY() - LevelManager.getCellScale() / 60f * 3);
		Array regions = atlasHolder.atlas.getRegions();
		// For each region index, the cache's vertices at that index are drawn with that region's
		// texture.
		for (int i = 0, n = regions.size; i < n; i++) {
			int vCount = fontCache.getVertexCount(i);
			if (vCount > 0) {
				float[] vertices = fontCache.getVertices(i);
				((VelnedexOptimizedSpriteBatch) batch).draw(((TextureRegion) regions.get(i)).getTexture(), vertices, 0, fontCache.getVertexCount(i), transform);
			}
		}
		// Pulse the warning sprite when few moves are left
		if (clamped <= 2) {
			time += Gdx.graphics.getDeltaTime();
			double d = 4.71238898038469D + ((clamped >= 2) ? 0D : 1.5707963267948966D);
			double d2 = time;
			// The modulo restarts the angle each time it passes 1.5707963267948966, so the sine
			// climbs from 0 toward 1 and then snaps back. This gives a pulse every third of a
			// second at two moves and every quarter second below two.
			float scale2 = (float) Math.abs(Math.sin(d * d2 % 1.5707963267948966D));
			sprite.setScale(1.0F + scale2 * 0.8F);
			// The sprite grows up to 1.8 times its size while fading, and is fully transparent
			// once the sine passes two thirds.
			sprite.setAlpha(MathUtils.clamp((1.0F - scale2) * 3F, 0.0F, 1.0F));
			((VelnedexOptimizedSpriteBatch) batch).draw(sprite.getTexture(), sprite.getVertices(), 0, 20, transform);
		}
		lastCount = clamped;
	}

	@Override
	public final void load() {
		setRegion(Assets.gameAtlas.findRegion(StringConcat.newBuilder("bomb").append(AssetLoader.getResolutionSuffix()).toString(), actor.colorType));
		atlasHolder = Assets2.instance.loadAtlas("move_bomb");
		atlasHolder.atlas.setUseIntegerPositions(false);
		fontCache = atlasHolder.atlas.newFontCache();
		lastCount = -1;
		sprite = new Sprite(GemTextures.bombRegion);
		sprite.setBounds(4, 5, LevelManager.getCellScale() / 2, LevelManager.getCellScale() / 2);
		transform = new Affine2();
	}

	@Override
	public final void reset() {
		super.reset();
		atlasHolder = null;
		fontCache.clear();
		fontCache = null;
		sprite = null;
		transform = null;
		time = 0f;
		lastCount = -1;
	}
}
