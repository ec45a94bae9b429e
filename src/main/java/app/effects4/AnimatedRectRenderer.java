/*
 * Draws the animated rectangle effect over a gem's base region. Key frames come from the shared
 * rect animation, are placed in bounds that overhang the cell, and are trimmed by the visible and
 * remaining fractions. Actors of type 3 are drawn turned a quarter turn, so the trim moves to the
 * U axis and the frame goes straight to the batch; all other types go through drawRegion. Trimmed
 * coordinates are put back after each draw because the frames are shared.
 */
package app.effects4;

import app.level2.LevelManager;
import app.util.DrawHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import gem.GemTextures;

import java.util.LinkedList;

public final class AnimatedRectRenderer extends RegionEffect {

	public float stateTime;
	public Animation animation;
	public Rectangle _tempBounds = new Rectangle();

	@Override
	public final void draw2(Batch batch) {
		super.draw2(batch);
		// Bounds are laid out on a 60-unit cell. At cell scale 60, vertical bounds are (-2, -5,
		// 60, 70) and horizontal bounds are (-5, 0, 70, 60).
		float size = LevelManager.getCellScale() / 60f;
		stateTime += Gdx.graphics.getDeltaTime();
		TextureAtlas.AtlasRegion keyFrame = (TextureAtlas.AtlasRegion) animation.getKeyFrame(stateTime);
		boolean vertical = (actor.type == 3);
		if (vertical)
			_tempBounds.set(-2 * size, -5 * size, 60 *  size, 70 * size);
		else
			_tempBounds.set(-5 * size, 0, 70 * size, 60 * size);
		if (vertical) {
			float v1temp = keyFrame.getU(), v2temp = keyFrame.getU2();
			float visibleFraction = getVisibleFraction(), remainingFraction = getRemainingFraction();
			float deltaV = v2temp - v1temp;
			keyFrame.setU(v1temp + remainingFraction * deltaV);
			keyFrame.setU2(v2temp - visibleFraction * deltaV);
			// Draw it manually, rotated by 90 degrees
			float bx = _tempBounds.x, by = _tempBounds.y, bw = _tempBounds.width, bh = _tempBounds.height,
				  y, height;
			// Clip along the drawn height: the bottom moves up by the visible fraction and the
			// height shrinks by both fractions. The result is then shifted by the actor's position
			// offsets.
			y = by + bh * visibleFraction;
			height = (1 - remainingFraction - visibleFraction) * bh;

			bx += actor.positionX;
			y += actor.positionY;

			LinkedList<Float> fPool = DrawHelper.floatPool;
			
			if (actor.isVisible()) {
				float batchColor = batch.getPackedColor();
				// Draw with the actor's alpha and restore the packed colour afterwards. The origin
				// passed below is made relative to the drawn corner so that scaling follows the
				// actor's origin.
				batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, actor.getColor().a);
				batch.draw(keyFrame, bx + actor.getX(), y + actor.getY(), actor.getOriginX() - bx, actor.getOriginY() - y, bw, height, actor.getScaleX(), actor.getScaleY(), 0, true);
				batch.setPackedColor(batchColor);
	        }

			keyFrame.setU(v1temp);
			keyFrame.setU2(v2temp);
		} else {
			float v1temp = keyFrame.getV(), v2temp = keyFrame.getV2();
			float visibleFraction = getVisibleFraction(), remainingFraction = getRemainingFraction();
			float deltaV = v2temp - v1temp;
			keyFrame.setV(v1temp + remainingFraction * deltaV);
			keyFrame.setV2(v2temp - visibleFraction * deltaV);
			drawRegion(batch, keyFrame, _tempBounds.x, _tempBounds.height * visibleFraction, _tempBounds.width, _tempBounds.height * (1 - remainingFraction - visibleFraction));
			keyFrame.setV(v1temp);
			keyFrame.setV2(v2temp);
		}
	}

	@Override
	public final void load() {
		setRegion(GemTextures.getFrame(actor.colorType));
		animation = GemTextures.rectAnimation;
	}

	@Override
	public final void reset() {
		super.reset();
		animation = null;
		stateTime = 0;
	}
}
