/*
 * Pooled actor that flies a flame sprite to the right along a row and then plays the flame
 * animation in place. act moves x by speed times delta only while elapsed is still zero. Once x
 * reaches targetX, act advances elapsed through the animation, spawning sparks and a sound on the
 * first such frame. When elapsed reaches duration, the actor removes itself and goes back to the
 * pool. draw renders the frame at the actor position offset by x and y.
 */
package game.powerup;

import actors.GameBoard;

import app.assets.SoundPlayer;
import app.input.Assets;
import app.level2.LevelManager;

import grid.CellGrid;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import physics.Physics;

public final class ArrowProjectile extends Actor implements Pool.Poolable {
    public int column;
    public int row;
    public float elapsed;
    public float duration;
    public float speed;
    public boolean triggered;
    public TextureRegion frame;
    public float frameWidth;
    public float frameHeight;
    public float x;
    public float y;
    public float targetX;

    @Override
    public final void act(float f) {
        super.act(f);
        float f2 = this.elapsed;
        // As soon as elapsed grows past zero, movement stops and the arrow holds still while the
        // flame plays.
        if (f2 == 0.0f) {
            this.x += this.speed * f;
        }
        // x can overshoot targetX by up to speed times delta, for example 17.5 units at 1050 per
        // second with 1/60 s frames.
        if (this.x >= this.targetX && f2 <= this.duration) {
            this.frame = (TextureRegion) EffectAssets.flameAnimation.getKeyFrame(f2);
            this.elapsed += f;
            if (!this.triggered) {
                // Sparks appear three quarters of a frame width past targetX, at the sprite's
                // vertical middle.
                Physics.spawnParticles(EffectAssets.sparkRegions, (this.targetX + (this.frameWidth * 3.0f) / 4.0f), this.y + (this.frameHeight / 2.0f), 5, 1 / 1.5f, 0.01f, 0.01f);
                SoundPlayer.playSound(78);
                this.triggered = true;
            }
        }
        if (this.elapsed >= this.duration) {
            remove();
            // Pools.free calls reset, which recomputes the start state from the row and column
            // still stored here.
            Pools.free(this);
        }
    }

    @Override
    public final void draw(Batch batch, float f) {
        float packedColor = batch.getPackedColor();
        // The parent alpha is multiplied into this actor's alpha, and the batch color is restored
        // afterwards so later draws keep their own color.
        batch.setColor(getColor().r, getColor().g, getColor().b, f * getColor().a);
        batch.draw(this.frame, getX() + this.x, getY() + this.y, this.frameWidth, this.frameHeight);
        batch.setPackedColor(packedColor);
    }

    @Override
    public final void reset() {
        this.elapsed = 0.0f;
        this.frame = (TextureRegion) EffectAssets.flameAnimation.getKeyFrame(0.0f);
        this.x = (-GameBoard.getInstance().getX()) - Assets.getOffsetX() - this.frameWidth;
        this.y = androidx.appcompat.graphics.drawable.d.b(2.0f, CellGrid.rowToY(this.row)) - this.frameHeight;
        this.targetX = (CellGrid.columnToX(this.column) + LevelManager.getCellScale()) - this.frameWidth;
        this.triggered = false;
        setPosition(0.0f, 0.0f);
        setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
