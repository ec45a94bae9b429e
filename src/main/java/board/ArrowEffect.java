/*
 * Draws a short-lived pooled cross effect: up to four arms cut from the current frame of a line
 * animation, each rotated about one shared origin, plus a center dot from a second animation. act
 * advances elapsed until it passes the line animation's length at the current game speed; after
 * that isFinished reports true and draw returns at once. Arm lengths and flags are filled in by
 * the spawner before the effect is added to a layer, and reset rewinds only the timer and the
 * finished flag.
 */
package board;

import app.bridge.GameSpeed;
import app.effect3.EffectGroup;
import app.input.Assets;
import app.level2.LevelManager;
import app.util.DrawHelper;
import actors.GameBoard;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pools;

public class ArrowEffect extends EffectGroup.Effect {
    public final TextureRegion region = new TextureRegion();
    public boolean hasUp, hasDown, hasLeft, hasRight;
    public int upLength;
    public int downLength;
    public int leftLength;
    public int rightLength;
    /**
     * Seconds since the effect started; draw also uses it to pick the frame of both animations.
     */
    public float elapsed;
    public boolean finished = false;

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void act(float delta) {
        if(!finished) {
            elapsed += delta;
            // Lifetime is 0.05 s per line-animation frame divided by game speed, e.g. 12 frames at
            // speed 2 last 0.3 s.
            float maxTime = 0.05f / GameSpeed.getInstance().speed * Assets.lineAnimation.getKeyFrames().length;
            if(elapsed > maxTime)
                finished = true;
        }
    }

    @Override
    public void free() {
        Pools.free(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(finished) return;
        float originX = getX(), originY = getY();
        TextureRegion shapeRegion = (TextureRegion) Assets.lineAnimation.getKeyFrame(elapsed);
        TextureRegion dotRegion = (TextureRegion) Assets.centerAnimation.getKeyFrame(elapsed);

        // Negative half frame width; it is the x offset and, negated, the rotation origin, so
        // every arm pivots about the frame's horizontal center at its bottom edge.
        float x0 = -shapeRegion.getRegionWidth() / 2f;
        float packedColor = batch.getPackedColor();
        // Multiplies the caller's alpha by the board's alpha so the effect fades together with the
        // board.
        float alpha = parentAlpha * GameBoard.getInstance().getColor().a;
        batch.setColor(1f, 1f, 1f, alpha);
        // scale relative to a board of 8 columns
        float scaleX = 8f / LevelManager.instance.boardCols;
        if(hasLeft) {
            // The length is divided by the draw scale so the scaled arm ends about that many
            // pixels out, then capped at the frame height; e.g. 10 columns give scaleX 0.8, so
            // leftLength 200 asks for 250 rows.
            int maxWidth = Math.min((int)(leftLength / scaleX), shapeRegion.getRegionHeight());
            // Keeps only the last maxWidth rows of the frame; the next three blocks repeat this
            // with their own length and a rotation of 90, 180 or -90 degrees.
            region.setRegion(shapeRegion, 0, shapeRegion.getRegionHeight() - maxWidth, shapeRegion.getRegionWidth(), maxWidth);
            batch.draw(region, originX + x0, originY + 0, -x0, 0, shapeRegion.getRegionWidth(), maxWidth, scaleX, scaleX, 0);
        }

        if(hasUp) {
            int maxWidth = Math.min((int)(upLength / scaleX), shapeRegion.getRegionHeight());
            region.setRegion(shapeRegion, 0, shapeRegion.getRegionHeight() - maxWidth, shapeRegion.getRegionWidth(), maxWidth);
            batch.draw(region, originX + x0, originY + 0, -x0, 0, shapeRegion.getRegionWidth(), maxWidth, scaleX, scaleX, 90);
        }

        if(hasRight) {
            int maxWidth = Math.min((int)(rightLength / scaleX), shapeRegion.getRegionHeight());
            region.setRegion(shapeRegion, 0, shapeRegion.getRegionHeight() - maxWidth, shapeRegion.getRegionWidth(), maxWidth);
            batch.draw(region, originX + x0, originY + 0, -x0, 0, shapeRegion.getRegionWidth(), maxWidth, scaleX, scaleX, 180);
        }

        if(hasDown) {
            int maxWidth = Math.min((int)(downLength / scaleX), shapeRegion.getRegionHeight());
            region.setRegion(shapeRegion, 0, shapeRegion.getRegionHeight() - maxWidth, shapeRegion.getRegionWidth(), maxWidth);
            batch.draw(region, originX + x0, originY + 0, -x0, 0, shapeRegion.getRegionWidth(), maxWidth, scaleX, scaleX, -90);
        }

        // Drops the reused region's texture reference once all arms are drawn.
        region.setTexture(null);
        DrawHelper.drawRegionScaled(batch, dotRegion, originX, originY, scaleX, 0f);

        // Restores the batch color saved before drawing so later draws are not tinted.
        batch.setPackedColor(packedColor);
    }

    @Override
    public void reset() {
        // Lets a reused pooled instance play again from its first frame.
        finished = false;
        elapsed = 0;
    }

    /**
     * Pools.obtain creates new instances through this no-arg constructor.
     */
    public ArrowEffect() {

    }
}
