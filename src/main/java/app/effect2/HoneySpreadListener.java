/*
 * Completion listener for a honey start animation. When an animation whose name contains
 * honey_start completes, it removes the actor and walks the 3x3 block centered on the tile,
 * turning each active in-bounds cell allowed by the mask into type 47 with an overlay sprite
 * chosen by its place in the block, or reporting a change if the cell already has an upper type.
 * It then reports an update and posts TileTask mode 1 for the owning HoneyStart.
 */
package app.effect2;

import com.badlogic.gdx.Gdx;
import app.area.BoardActor;
import app.game.HeaderLabel;
import app.game.TextureBank;
import app.game.Tile;
import app.level2.LevelManager;
import actors.GameBoard;
import app.board.ListenerRegistry;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class HoneySpreadListener implements AnimationState.AnimationStateListener {

    public final BoardActor actor;
    public final Tile tile;
    public final boolean[][] mask;
    public final HoneyStart owner;

    public HoneySpreadListener(HoneyStart owner, BoardActor actor, Tile tile, boolean[][] list) {
        this.owner = owner;
        this.actor = actor;
        this.tile = tile;
        mask = list;
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
        String data = entry.getAnimation().getName();
        if (data.contains("honey_start")) {
            actor.remove();

            int column = tile.column;
            int row = tile.row;
            int firstColumn = column - 1;

            // visit the 3x3 block around the tile
            for (int x = firstColumn; x <= column + 1; x++) {
                int firstRow = row - 1;
                for (int y = firstRow; y <= row + 1; y++) {
                    int variant = 0;
                    boolean outside;
                    // Columns below 0 or past boardCols - 1 and rows outside 0 to boardRows - 1
                    // are skipped.
                    if (x >= 0) {
                        LevelManager level = LevelManager.instance;
                        outside = !(x < level.boardCols && y >= 0 && y < level.boardRows);
                    } else {
                        outside = true;
                    }

                    if (!outside) {
                        Tile cell = GameBoard.getInstance().getCell(x, y);
                        if (cell.active) {
                            // The mask is read as mask[column offset][row offset], each offset 0
                            // to 2, so it needs at least 3x3 entries.
                            boolean[] columnMask = mask[x - firstColumn];
                            int rowOffset = y - firstRow;
                            if (columnMask[rowOffset]) {
                                if (cell.upperType == 0) {
                                    // The hit is reported with the old upper type 0 before the
                                    // cell becomes 47.
                                    ListenerRegistry.getListener().onBlockerHit(cell.upperType, 47, false);
                                    cell.setUpperType(47);
                                    HeaderLabel overlay = (HeaderLabel) cell.handler;
                                    // The key is rowOffset * 3 + columnOffset + 1, from 1 to 9;
                                    // the center, offsets (1, 1), gives 5 and so variant 2.
                                    switch (rowOffset * 3 + 1 + x - firstColumn) {
                                        case 1:
                                        case 2:
                                        case 6:
                                        case 7:
                                            break;
                                        case 3:
                                        case 4:
                                        case 8:
                                            variant = 1;
                                            break;
                                        case 5:
                                        case 9:
                                            variant = 2;
                                            break;
                                        default:
                                            variant = -1;
                                    }

                                    // Variant 0 (keys 1, 2, 6, 7) uses frameRegionAlt, variant 1
                                    // (keys 3, 4, 8) ringRegionAlt, and any other variant
                                    // starburstRegionAlt.
                                    if (variant != 0) {
                                        if (variant != 1) {
                                            overlay.sprite = TextureBank.starburstRegionAlt;
                                        } else {
                                            overlay.sprite = TextureBank.ringRegionAlt;
                                        }
                                    } else {
                                        overlay.sprite = TextureBank.frameRegionAlt;
                                    }
                                } else {
                                    // A cell already holding an upper type keeps it; only the
                                    // change is reported.
                                    ListenerRegistry.getListener().onBlockerChanged(47, 0);
                                }
                            }
                        }
                    }
                }
            }

            ListenerRegistry.getListener().onUpdate();
            // Mode 1 reports the cleared cell and grants the HoneyStart's stored count as bonus
            // turns.
            Gdx.app.postRunnable(new TileTask(owner, 1));
        }
    }

    @Override
    public final void start(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void interrupt(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void end(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event notice) {
    }

    @Override
    public final void dispose(AnimationState.TrackEntry entry) {
    }
}
