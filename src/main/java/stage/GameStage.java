/*
 * Scene2D stage on a GameViewport whose root group is sized from the game's world constants and
 * centered in the viewport's world area. Both constructors run layoutRoot once the viewport
 * exists, and getRootX and getRootY expose the resulting offset.
 */
package stage;

import app.bridge.GameConstants;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zentafen.three.game.MatchGame;

/**
 * Stage with a fixed-size root group centered in the game viewport.
 */
public final class GameStage extends Stage {
	public GameStage() {
		super(new GameViewport(), MatchGame.instance.spriteBatch);
		layoutRoot();
	}

	public GameStage(Batch batch) {
		super(new GameViewport(), batch);
		layoutRoot();
	}

	public final float getRootX() {
		return getRoot().getX();
	}

	public final float getRootY() {
		return getRoot().getY();
	}

	public final void layoutRoot() {
		// Width takes GameConstants.worldHeight and height takes worldWidth; the centering below
		// uses the same pairing.
		super.getRoot().setSize(GameConstants.worldHeight, GameConstants.worldWidth);
		// E.g. a world 900 wide with worldHeight 720 places the root at x 90.
		super.getRoot().setX((((GameViewport)super.getViewport()).getWorldWidth() - GameConstants.worldHeight) * .5f);
		super.getRoot().setY((((GameViewport)super.getViewport()).getWorldHeight() - GameConstants.worldWidth) * .5f);
	}

	@Override
	public final Viewport getViewport() {
		return (GameViewport)super.getViewport();
	}
}
