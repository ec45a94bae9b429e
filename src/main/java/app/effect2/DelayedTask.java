/*
 * Runs one of two follow-up steps for a GrassStart. Action 0 reports the GrassStart's owner as
 * spawned. Any other action calls onCellCleared with fixed arguments and then adds the
 * GrassStart's ticks to the board as bonus turns. GrassSpreadListener posts it with action 1
 * through Gdx.app.postRunnable, so it runs later on the render thread.
 */
package app.effect2;

import actors.GameBoard;
import app.board.ListenerRegistry;

public final class DelayedTask implements Runnable {
    public final int action;
    public final GrassStart source;

    public DelayedTask(GrassStart grassStart, int action) {
        this.action = action;
        this.source = grassStart;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                Component source = this.source;
                ListenerRegistry.getListener().onObjectSpawned(source.owner);
                return;
            }
            default: {
                GrassStart grassStart = this.source;
                ListenerRegistry.getListener().onCellCleared(33, 7, true);
                GameBoard.getInstance().addBonusTurns(grassStart.ticks);
                return;
            }
        }
    }
}
