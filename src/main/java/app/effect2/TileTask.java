/*
 * Runnable posted for a HoneyStart: mode 0 reports its owner as a spawned object; any other mode
 * reports a cleared cell (38, 7, true) and adds the effect's stored count as bonus turns.
 */
package app.effect2;

import app.board.ListenerRegistry;
import actors.GameBoard;

public final class TileTask implements Runnable {

    public final HoneyStart target;
    public final int mode;

    public TileTask(HoneyStart owner, int state) {
        mode = state;
        target = owner;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                ListenerRegistry.getListener().onObjectSpawned(target.owner);
                break;
            default:
                ListenerRegistry.getListener().onCellCleared(38, 7, true);
                GameBoard.getInstance().addBonusTurns(target.count);
                break;
        }

    }
}
