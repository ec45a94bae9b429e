/*
 * Reacts to a Spine animation event whose name contains "grass_start". It removes the animating
 * board actor, then visits the 3x3 block around a tile. Each active, mask-selected cell whose low
 * two flag bits are zero is reported as hit and gets applyFlags(1); each selected cell with either
 * bit set only triggers onCellChanged. Afterwards it asks the listener to update and posts a
 * DelayedTask with action 1. The other animation callbacks are empty.
 */
package app.effect2;

import actors.GameBoard;
import app.area.BoardActor;
import app.board.ListenerRegistry;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import app.game.Tile;
import app.level2.LevelManager;
import app.progress.LevelStats;
import com.badlogic.gdx.Gdx;

public final class GrassSpreadListener implements AnimationState.AnimationStateListener {
    public final GrassStart owner;
    public final BoardActor actor;
    public final Tile cell;
    public final boolean[][] mask;

    public GrassSpreadListener(GrassStart grassStart, BoardActor boardActor, Tile tile, boolean[][] mask) {
        this.owner = grassStart;
        this.actor = boardActor;
        this.cell = tile;
        this.mask = mask;
    }

    @Override
    public final void end(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void event(AnimationState.TrackEntry trackEntry, Event entry) {
        // Matching is by substring, so any event name that contains "grass_start" starts the
        // spread.
        if (entry.getData().getName().contains("grass_start")) {
            this.actor.remove();
            GrassStart owner = this.owner;
            Tile cell = this.cell;
            boolean[][] mask = this.mask;
            ((Integer) LevelStats.iconCache.get(1)).intValue();
            ((Integer) LevelStats.iconCache.get(1000001)).intValue();
            int column = cell.column;
            int row = cell.row;
            int firstColumn = column - 1;
            int firstRow = row - 1;
            // spread over the 3x3 neighbourhood picked by the mask
            for (int x = firstColumn; x <= column + 1; x++) {
                for (int y = firstRow; y <= row + 1; y++) {
                    boolean outside;
                    // Cells past any board edge are skipped before getCell is called, so a tile on
                    // the edge only reaches its on-board neighbours.
                    if (x >= 0) {
                        LevelManager level = LevelManager.instance;
                        if (x < level.boardCols && y >= 0 && y < level.boardRows) {
                            outside = false;
                        } else {
                            outside = true;
                        }
                    } else {
                        outside = true;
                    }
                    if (!outside) {
                        Tile tile = GameBoard.getInstance().getCell(x, y);
                        int layer = tile.flags & 3;
                        // mask is indexed [column offset][row offset], each from 0 to 2, so it
                        // needs at least 3x3 entries. In the example above, column 3, row 7 reads
                        // mask[0][2], and the centre tile is included when mask[1][1] is set.
                        if (tile.active && mask[x - firstColumn][y - firstRow]) {
                            if (layer == 0) {
                                // The listener sees the flags as they were before applyFlags
                                // changes them.
                                ListenerRegistry.getListener().onTargetHit(tile.flags, 1, false);
                                tile.applyFlags(1);
                            } else {
                                ListenerRegistry.getListener().onCellChanged(1, 0);
                            }
                        }
                    }
                }
            }
            ListenerRegistry.getListener().onUpdate();
            // The bonus-turn grant is posted rather than run here, so it happens after this event
            // handler returns.
            Gdx.app.postRunnable(new DelayedTask(owner, 1));
        }
    }

    @Override
    public final void dispose(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void interrupt(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void start(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
    }
}
