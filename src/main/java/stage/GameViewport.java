/*
 * Viewport whose world keeps the screen's aspect ratio: one side is fixed to a game constant, the
 * other is stretched by the screen ratio, and the matching fill scaling is stored. update scales
 * the world to the screen, centers the result as integer screen bounds and applies the camera, a
 * TeskinCamera set at construction.
 */
package stage;

import app.bridge.GameConstants;
import app.util.DrawHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.TeskinCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.LinkedList;

public final class GameViewport extends Viewport {
	public Scaling scaling;

	public GameViewport() {
		// Fit the world to the screen aspect ratio along the limiting axis.
		if ((float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth() >= (float)GameConstants.worldWidth / (float)GameConstants.worldHeight) {
			LinkedList<Float> floatPool = DrawHelper.floatPool;
			float prefWidth = GameConstants.worldHeight;
			float prefHeight = prefWidth * ((float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth());
			super.setWorldSize(prefWidth, prefHeight);
			// The world already has the screen's ratio, so filling along the fixed axis covers the
			// screen exactly.
			scaling = Scaling.fillX;
			Gdx.graphics.getWidth();
			Color color = GameConstants.brownColor;
		} else {
			LinkedList<Float> floatPool = DrawHelper.floatPool;
			float prefHeight = GameConstants.worldWidth;
			// Wider screens fix the height at worldWidth and derive the width from the screen
			// ratio.
			float prefWidth = prefHeight * ((float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight());
			super.setWorldSize(prefWidth, prefHeight);
			scaling = Scaling.fillY;
			Gdx.graphics.getHeight();
			Color color = GameConstants.brownColor;
		}
		super.setCamera(new TeskinCamera());
	}

	@Override
	public final void update(int screenWidth, int screenHeight, boolean centerCamera) {
		Vector2 scaled = scaling.apply(getWorldWidth(), getWorldHeight(), screenWidth, screenHeight);

		int viewportWidth = Math.round(scaled.x);
		// Rounding and then halving in integers can drop an odd pixel; e.g. a screen 1081 wide
		// with a viewport 1080 wide starts at x 0.
		int viewportHeight = Math.round(scaled.y);

		// Center.
		setScreenBounds((screenWidth - viewportWidth) / 2, (screenHeight - viewportHeight) / 2, viewportWidth, viewportHeight);

		apply(centerCamera);
	}
}
