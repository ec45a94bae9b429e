/*
 * Slides a pooled ProgressState label along x at speed until posX reaches startDelay, then holds
 * it while time counts up to duration, after which the actor removes and frees itself. reset,
 * which the pool runs on free, rebuilds the start and stop x and the y from frame as a row and
 * variant as a column through CellGrid, using the offsets set at that moment. A duration of 0
 * frees the actor on its first act.
 */
package app.effects;

import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import actors.GameBoard;
import app.game.ProgressState;
import app.level2.LevelManager;
import grid.CellGrid;

public final class PooledEffectActor extends Actor implements Pool.Poolable {
    public ProgressState effect;
    public int frame;
    public int variant;
    public float duration;
    public float time;
    public float posX;
    public float posY;
    /**
     * An x position, not a time: where sliding stops and the timer starts.
     */
    public float startDelay;
    public float speed;
    public float offsetY;
    public float offsetX;

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Moves only until the timer starts; once time is nonzero the label stays put.
        if (this.time == 0.0F) {
            this.posX += this.speed * delta;
        }

        // The timer starts only once posX has reached startDelay. For example, at speed 300, a
        // start of -100 and a stop of 200 take about one second of frames.
        if (this.posX >= this.startDelay && this.time <= this.duration) {
            this.time += delta;
        }

        if (this.time >= this.duration) {
            this.remove();
            Pools.free(this);
        }

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        float color = batch.getPackedColor();
        batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a * parentAlpha);
        this.effect.label.setPosition(this.posX, this.posY);
        this.effect.label.draw(batch, parentAlpha);
        batch.setPackedColor(color);
    }

    @Override
    public final void reset() {
        this.time = 0.0F;
        // The start x is the negated sum of the board x, the asset x offset and offsetX.
        this.posX = -GameBoard.getInstance().getX() - Assets.getOffsetX() - this.offsetX;
        this.posY = androidx.appcompat.graphics.drawable.d.b(2.0F, CellGrid.rowToY(this.frame)) - this.offsetY;
        float variantX = CellGrid.columnToX(this.variant);
        // The stop x is the column's x plus one cell scale, less offsetX.
        this.startDelay = LevelManager.getCellScale() + variantX - this.offsetX;
        this.setPosition(0.0F, 0.0F);
        this.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
