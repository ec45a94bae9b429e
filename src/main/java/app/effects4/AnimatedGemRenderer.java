/*
 * Draws an animated gem on top of its static base. load sets the colour's frame as the base region
 * and takes the shared gem animation. Each draw2 runs the inherited drawing, advances stateTime by
 * the frame delta, and draws the current key frame centred horizontally in the cell, trimmed by
 * the visible and remaining fractions.
 */
package app.effects4;

import app.level2.LevelManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import gem.GemTextures;

public final class AnimatedGemRenderer extends RegionEffect {

	public float stateTime;
	public Animation animation;

	@Override
	public final void load() {
		setRegion(GemTextures.getFrame(actor.colorType));
		animation = GemTextures.animation;
	}

	@Override
	public final void draw2(Batch b){
		super.draw2(b);
		offsetX = (LevelManager.getCellScale() - actor.getWidth()) / 2.0f;
		stateTime += Gdx.graphics.getDeltaTime();
		float size = LevelManager.getCellScale();
		TextureRegion keyFrame = (TextureRegion) animation.getKeyFrame(stateTime);
		float v1temp = keyFrame.getV(), v2temp = keyFrame.getV2();
		float visibleFraction = getVisibleFraction(), remainingFraction = getRemainingFraction();
		float deltaV = v2temp - v1temp;
		// The remaining fraction trims the top and the visible fraction trims the bottom. With
		// height 60, visible 0.25 and remaining 0, the frame is drawn from y 15 with height 45 and
		// without its lower quarter.
		keyFrame.setV(v1temp + remainingFraction * deltaV);
		keyFrame.setV2(v2temp - visibleFraction * deltaV);
		drawRegion(b, keyFrame, offsetX, actor.getHeight() * visibleFraction, actor.getWidth(), (1 - remainingFraction - visibleFraction) * actor.getHeight());
		// Restore the range, since the frame is shared through the animation and would otherwise
		// stay trimmed for the next gem.
		keyFrame.setV(v1temp);
		keyFrame.setV2(v2temp);
	}

	@Override
	public final void reset() {
		super.reset();
		animation = null;
		stateTime = 0;
	}
}
