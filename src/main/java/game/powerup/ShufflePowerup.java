/*
 * Shuffles the board. Only when shuffleBoard(false) returns true does it schedule a runnable 0.25
 * s later, log a Powerup_Use event, record -1 for SHUFFLE_ID and reset that item's button. A
 * failed shuffle changes no inventory.
 */
package game.powerup;

import actors.GameBoard;

import app.bridge.InventoryTracker;
import app.screen.GameScreen;
import app.util.PooledBundle;

import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;

public final class ShufflePowerup implements Selection {
    @Override
    public final void activate(int i, int i2) {
        if (GameBoard.getInstance().shuffleBoard(false)) {
            GameBoard.getInstance().addAction(Actions.delay(0.25f, Actions.run(new m0_2(15))));
            PooledBundle obtain = PooledBundle.obtain();
            obtain.put("type", "shuffle");
            MatchGame.instance.trackEventWithParams("Powerup_Use", obtain);
            InventoryTracker.changeItem(-1, ItemTransactionEvent.Placement.in_game_play, "SHUFFLE_ID");
            GameScreen.instance.panelLayout.getBottomPanel().createItem("SHUFFLE_ID").reset();
        }
    }

}
