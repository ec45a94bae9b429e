/*
 * A dimming layer drawn as a region stretched well past the game board. Its alpha is the actor's
 * colour alpha times a separate opacity factor, 0.7 by default. Fades change only the colour alpha
 * through scene2d actions, so opacity stays the upper limit. begin, mask and end form a separate
 * path. begin closes the sprite batch and opens the game's shared ShapeRenderer with the overlay's
 * tint, mask fills rectangles, and end closes the renderer and restarts the batch, so they must be
 * called in that order.
 */
package app.effects5;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.zentafen.three.game.MatchGame;
import app.bridge.GameConstants;
import app.screen.BaseScreen2;
import app.screen.GameScreen;
import actors.GameBoard;
import stage.GameStage;
import game.leaderboard.RunnableWrapper;

public class DarkOverlay extends Group {
    /**
     * While this is null draw renders nothing.
     */
    public TextureRegion darkBack;
    /**
     * Multiplier applied on top of the colour alpha; fades never change it.
     */
    private float opacity;

    public void setDarkRegion(TextureRegion darkBack) {
        this.darkBack = darkBack;
    }

    public DarkOverlay() {
        this(0.7F);
    }

    /**
     * Runs the runnable on the calling thread right away, with no scheduling.
     */
    private static void runTask(Runnable runnable) {
        runnable.run();
    }

    /**
     * The sprite batch must be active on entry because it is ended here.
     */
    public void begin(Batch batch, float opacity) {
        batch.end();
        Gdx.gl.glEnable(3042);
        Gdx.gl.glBlendFunc(770, 771);
        // The projection comes from the current screen's stage camera, so the current screen must
        // be a BaseScreen2 whose stage is a GameStage.
        MatchGame.instance.shapeRenderer.setProjectionMatrix(((GameStage) ((BaseScreen2) MatchGame.instance.getScreen()).stage).getCamera().combined);
        MatchGame.instance.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Color color = this.getColor();
        // Shape alpha is colour alpha times the given opacity times the overlay opacity: 1 x 0.5 x
        // 0.7 gives 0.35.
        MatchGame.instance.shapeRenderer.setColor(color.r, color.g, color.b, color.a * opacity * this.opacity);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float rootX;
        float rootY;
        // Skipped when fully transparent or when no region is set; no children are drawn by this
        // method.
        if (this.getColor().a > 0.0F && this.darkBack != null) {
            rootX = ((GameStage) GameScreen.instance.stage).getRootX();
            rootY = ((GameStage) GameScreen.instance.stage).getRootY();
            float color = batch.getPackedColor();
            Color c = this.getColor();
            batch.setColor(c.r, c.g, c.b, c.a * this.opacity);
            // The rectangle starts one world dimension before the board's origin and spans three
            // dimensions plus twice the root offset. With rootX 40, board x 0 and worldHeight 480,
            // x is -520 and width is 1520, reaching x 1000. The x extent uses worldHeight and the
            // y extent uses worldWidth.
            float x = -rootX - GameBoard.getInstance().getX() - GameConstants.worldHeight;
            float y = -rootY - GameBoard.getInstance().getY() - GameConstants.worldWidth;
            float width = rootX * 2.0F + GameConstants.worldHeight * 3.0F;
            float height = rootY * 2.0F + GameConstants.worldWidth * 3.0F;
            batch.draw(this.darkBack, x, y, width, height);
            // Restores the batch colour saved above so actors drawn later are not tinted.
            batch.setPackedColor(color);
        }
    }

    public void end(Batch batch) {
        MatchGame.instance.shapeRenderer.end();
        Gdx.gl.glDisable(3042);
        batch.begin();
    }

    public void fadeIn() {
        this.fadeIn(0.35F);
    }

    public void fadeOut() {
        this.fadeOut(0.5F);
    }

    public void mask(float x, float y, float width, float height) {
        MatchGame.instance.shapeRenderer.rect(x, y, width, height);
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public DarkOverlay(float opacity) {
        this.setOpacity(opacity);
        this.setColor(Color.BLACK);
    }

    public void fadeIn(float duration) {
        // Clearing pending actions first keeps a running fade-out from hiding the overlay after
        // this fade-in has started.
        this.clearActions();
        this.setVisible(true);
        this.getColor().a = 0.0F;
        this.addAction(Actions.fadeIn(duration));
    }

    public void fadeOut(float duration) {
        this.clearActions();
        // A zero duration hides at once instead of queuing an action.
        if (duration == 0.0F) {
            this.getColor().a = 0.0F;
            this.setVisible(false);
        } else {
            this.addAction(Actions.sequence(Actions.fadeOut(duration), Actions.visible(false)));
        }
    }

    public void fadeIn(float duration, Runnable finishCallback) {
        this.clearActions();
        // With zero duration the callback runs synchronously before this method returns; otherwise
        // it runs when the fade-in completes.
        if (duration == 0.0F) {
            this.setVisible(true);
            this.getColor().a = 1.0F;
            finishCallback.run();
        } else {
            this.setVisible(true);
            this.getColor().a = 0.0F;
            this.addAction(Actions.sequence(Actions.fadeIn(duration), Actions.run(new RunnableWrapper(finishCallback, 2))));
        }
    }

    public static void runImmediately(Runnable runnable) {
        runTask(runnable);
    }
}
