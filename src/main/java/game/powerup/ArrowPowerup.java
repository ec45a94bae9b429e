/*
 * Fires an arrow along one board row. activate finds the rightmost on-board column of row i2 and
 * schedules two delayed board actions, timed from the arrow's travel at 1050 units per second. It
 * then launches a pooled ArrowProjectile that flies in from beyond the left screen edge to that
 * column. Last, it logs a Powerup_Use event, records a change of -1 for ARROW_ID and resets that
 * item's bottom-panel button.
 */
package game.powerup;

import actors.GameBoard;

import app.assets.SoundPlayer;
import app.assets.TaskRunnable;
import app.input.Assets;
import app.bridge.InventoryTracker;
import app.level2.LevelManager;
import app.screen.GameScreen;
import app.util.PooledBundle;

import grid.CellGrid;

import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;

public final class ArrowPowerup implements Selection {
    @Override
    public final void activate(int i, int i2) {
        // Rightmost column of the row that lies on the board, -1 if none
        int i3 = LevelManager.instance.boardCols - 1;
        while (true) {
            // With 9 columns the scan starts at 8; if columns 8 and 7 are off the board it stops
            // at 6, and if none are on the board it ends at -1.
            if (i3 < 0) {
                break;
            } else if (GameBoard.getInstance().isInside(i3, i2)) {
                break;
            } else {
                i3--;
            }
        }
        // u is the target column's x plus one getCellScale(), so it is the far side of that column
        // in board coordinates.
        float u = CellGrid.columnToX(i3) + LevelManager.getCellScale();
        // U is the screen-edge offset plus the board's x. At 1050 units per second, U/1050 is
        // roughly when the arrow reaches the board and (U+u)/1050 is when it reaches the target's
        // far side; for example U=30 and u=300 give delays of about 0.029 s and 0.314 s.
        float U = Assets.getOffsetX() + GameBoard.getInstance().getX();
        GameBoard.getInstance().addAction(Actions.parallel(Actions.delay(U / 1050.0f, Actions.run(new TaskRunnable(i2, 2))), Actions.delay((U + u) / 1050.0f, Actions.run(new m0_2(13)))));
        ArrowProjectile arrowProjectile = Pools.obtain(ArrowProjectile.class);
        // Sprite frames are drawn at two thirds of their atlas size.
        float f = 1 / 1.5f;
        arrowProjectile.row = i2;
        arrowProjectile.column = i3;
        arrowProjectile.speed = 1050.0f;
        TextureRegion textureRegion = (TextureRegion) EffectAssets.flameAnimation.getKeyFrame(0.0f);
        arrowProjectile.frame = textureRegion;
        arrowProjectile.frameWidth = textureRegion.getRegionWidth() * f;
        arrowProjectile.frameHeight = arrowProjectile.frame.getRegionHeight() * f;
        // Start x is in board coordinates, one frame width left of the visible area, so the arrow
        // enters from off screen.
        arrowProjectile.x = (-GameBoard.getInstance().getX()) - Assets.getOffsetX() - arrowProjectile.frameWidth;
        arrowProjectile.y = androidx.appcompat.graphics.drawable.d.b(2.0f, CellGrid.rowToY(i2)) - (arrowProjectile.frameHeight / 2.0f);
        // The stop point puts the frame's right edge on the target column's far side.
        arrowProjectile.targetX = (CellGrid.columnToX(i3) + LevelManager.getCellScale()) - arrowProjectile.frameWidth;
        arrowProjectile.elapsed = 0.0f;
        // duration limits how long the flame animation plays in place after arrival.
        arrowProjectile.duration = EffectAssets.flameAnimation.getAnimationDuration();
        arrowProjectile.triggered = false;
        arrowProjectile.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The actor stays at the origin; movement is carried in the x and y fields, which draw
        // adds to the actor's position.
        arrowProjectile.setPosition(0.0f, 0.0f);
        arrowProjectile.setSize(arrowProjectile.frameWidth, arrowProjectile.frameHeight);
        SoundPlayer.playSound(79);
        GameScreen.instance.addToLayer(1, arrowProjectile);
        PooledBundle obtain = PooledBundle.obtain();
        obtain.put("type", "arrow");
        MatchGame.instance.trackEventWithParams("Powerup_Use", obtain);
        InventoryTracker.changeItem(-1, ItemTransactionEvent.Placement.in_game_play, "ARROW_ID");
        GameScreen.instance.panelLayout.getBottomPanel().createItem("ARROW_ID").reset();
    }

}
