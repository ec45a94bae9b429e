/*
 * Strikes one cell. activate plays the idle animation over the cell and runs a TileActionRunnable
 * on that cell 0.4 s later. It then logs a Powerup_Use event, records -1 for HAMMER_ID and resets
 * that item's button.
 */
package game.powerup;

import actors.GameBoard;

import app.action.TileActionRunnable;
import app.bridge.InventoryTracker;
import app.effect3.AnimatedEffect;
import app.game.Tile;
import app.input.Assets;
import app.screen.GameScreen;
import app.util.PooledBundle;

import grid.CellGrid;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;

import gem.Gem;

import rules.UnitRules;

public final class HammerPowerup implements Selection {
    @Override
    public final void activate(int i, int i2) {
        Tile cell = GameBoard.getInstance().getCell(i, i2);
        // An active tile is always struck. Otherwise the cell needs a gem whose type UnitRules
        // does not protect; if not, the method returns before any logging or item change.
        if (cell.active) {
            // The effect is placed 20 units in from the cell's x and y and scaled by the inverse
            // of regionScale.
            AnimatedEffect.create(EffectAssets.idleAnimation, 0.62f, CellGrid.columnToX(i) + 20.0f, CellGrid.rowToY(i2) + 20.0f, 0.0f, 1.0f).setScale(1 / EffectAssets.regionScale);
            // The delay runs on the board's actions, so the tile action fires 0.4 s after the
            // animation starts.
            GameBoard.getInstance().addAction(Actions.delay(0.4f, Actions.run(new TileActionRunnable(this, i, i2, 2))));
        } else {
            Gem gem = cell.gem;
            if (gem == null || UnitRules.isProtected(gem.type)) {
                return;
            }
            AnimatedEffect.create(EffectAssets.idleAnimation, 0.62f, CellGrid.columnToX(i) + 20.0f, CellGrid.rowToY(i2) + 20.0f, 0.0f, 1.0f).setScale(1 / EffectAssets.regionScale);
            GameBoard.getInstance().addAction(Actions.delay(0.4f, Actions.run(new TileActionRunnable(this, i, i2, 2))));
        }
        PooledBundle pooledBundle = PooledBundle.obtain();
        pooledBundle.put("type", "hammer");
        MatchGame.instance.trackEventWithParams("Powerup_Use", pooledBundle);
        InventoryTracker.changeItem(-1, ItemTransactionEvent.Placement.in_game_play, "HAMMER_ID");
        GameScreen.instance.panelLayout.getBottomPanel().createItem("HAMMER_ID").reset();
    }


}
