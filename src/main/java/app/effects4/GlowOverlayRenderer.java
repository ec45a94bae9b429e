/*
 * Draws an animated glow behind a gem and then the gem's overlay region. The glow is drawn only
 * while neither clip fraction is positive, and its time advances only then. The overlay is always
 * drawn, trimmed like the other gem regions. load fetches both glow regions from the game atlas by
 * name and takes the overlay from the gem textures.
 */
package app.effects4;

import app.input.Assets;
import app.level2.LevelManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import app.util.DrawHelper;
import gem.GemTextures;

public final class GlowOverlayRenderer extends GlowRenderer {

	public TextureRegion overlay;

	@Override
	public final void draw2(Batch batch) {
		// Draw glow
		if (getVisibleFraction() <= 0 && getRemainingFraction() <= 0) {
			time += Gdx.graphics.getDeltaTime();
			// sqrt(sin + 1) * 0.5 swings between 0 and about 0.71. So the first glow's alpha
			// factor runs from 0.3 to about 0.58, and the second's from 0.3 to about 0.65.
			float alpha = (float) (Math.sqrt(MathUtils.sin(time * 2) + 1) * 0.5),
					tv2 = MathUtils.sin(time * 1.5f), alpha2 =(float) (Math.sqrt(MathUtils.cos(time * 2.5f) + 1) * 0.5), tv3 = MathUtils.cos(time * 2.5f);
	
			float prevColor = batch.getPackedColor();
			float size = LevelManager.getCellScale() / 60;
			// Additive blending (source alpha, one) makes the glows brighten what lies beneath.
			// The source alpha, one minus source alpha pair is set again afterwards.
			batch.setBlendFunction(770, 1);
			batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, (0.3f + 0.4f * alpha) * batch.getColor().a);
			// The two glows are perpendicular and scale between 0.75 and 1 times the cell unit.
			// They turn in opposite directions at rates of 43 and 32 per second of elapsed time.
			DrawHelper.drawActorScaled(batch, actor, glow1, -5.5f * size, -23 * size, 71 * size, 106 * size, size * (0.75f + 0.25f * 0.5f * (tv2 + 1)), -43 * time);
			batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, (0.3f + 0.5f * alpha2) * batch.getColor().a);
			DrawHelper.drawActorScaled(batch, actor, glow2, -23 * size, -5.5f * size, 106 * size, 71 * size, size * (0.75f + 0.25f * 0.5f * (tv3 + 1)), 32 * time);
			batch.setBlendFunction(770, 771);
			batch.setPackedColor(prevColor);
		}
		// Draw region
		float ad = (LevelManager.getCellScale() - actor.getWidth()) / 2.0f;
		float size = LevelManager.getCellScale();
		actor.getHeight();
		if (overlay != null) {
			float v1temp = overlay.getV(), v2temp = overlay.getV2();
			float visibleFraction = getVisibleFraction(), remainingFraction = getRemainingFraction();
			float deltaV = v2temp - v1temp;
			overlay.setV(v1temp + remainingFraction * deltaV);
			overlay.setV2(v2temp - visibleFraction * deltaV);
			drawRegion(batch, overlay, ad, actor.getHeight() * visibleFraction, actor.getWidth(), (1 - remainingFraction - visibleFraction) * actor.getHeight());
			overlay.setV(v1temp);
			overlay.setV2(v2temp);
		}
	}

	@Override
	public final void load() {
		UnifiedTextureAtlas atlas = Assets.gameAtlas;
		glow1 = atlas.findRegion("fx1");
		glow2 = atlas.findRegion("fx2");
		overlay = GemTextures.overlayRegion;
	}

	@Override
	public final void reset(){
		super.reset();
		overlay = null;
	}
}
