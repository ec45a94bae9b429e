/*
 * Spreads grass over board tiles, where underFlags equal to 128 marks a grassy tile. spreadFrom
 * and spreadLine grow grass along the row and column of a grassy tile, and spreadIfAdjacent grows
 * it on a tile when either gem's cell is grassy. growGrass does the work for one tile: it reports
 * the change, marks the tile looted, places a BoardActor playing a random grass_start animation,
 * plays a sound and sets the flag; the animation's completion removes the actor, clears looted and
 * reports a target hit.
 */
package app.effect2;

import com.badlogic.gdx.math.MathUtils;
import gem.Gem;
import app.game.Tile;
import actors.GameBoard;
import app.board.ListenerRegistry;
import app.level2.LevelManager;
import physics.Physics;
import app.animation.AssetBundle;
import app.assets2.VioletGrassSquareAsset;
import app.area.BoardActor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import app.assets.SoundPlayer;

public final class GrassSpread {

    /**
     * MathUtils.random(2) is inclusive, so any of the three names can be picked.
     */
    public static String[] grassStartNames = new String[]{"grass_start_a", "grass_start_b", "grass_start_c"};

    public static void spreadFrom(int column, int row) {
        Tile tile = GameBoard.getInstance().getCell(column, row);
        if (tile != null && tile.underFlags == 128) {
            spreadLine(column, row, true);
            spreadLine(column, row, false);
        }
    }

    public static void spreadIfAdjacent(Gem first, Gem second, Tile tile) {
        if (tile != null && tile.underFlags != 128) {
            // A null gem or a gem without a cell counts as not on grass.
            if ((first == null || (first).cell == null || first.cell.underFlags != 128)
                    && (second == null || second.cell == null || second.cell.underFlags != 128)) {
                return;
            }

            growGrass(tile);
        }

    }

    public static void spreadLine(int column, int row, boolean horizontal) {
        Tile origin = GameBoard.getInstance().getCell(column, row);
        if (origin != null && origin.underFlags == 128) {
            int i;
            Tile tile;
            if (horizontal) {
                // The scan covers every column of the row; the origin and any tile already grassy,
                // inactive or null are skipped.
                for (i = 0; i < LevelManager.instance.boardCols; ++i) {
                    tile = GameBoard.getInstance().getCell(i, row);
                    if (tile != null && tile.active && tile.underFlags != 128) {
                        growGrass(tile);
                    }
                }
            } else {
                for (i = 0; i < LevelManager.instance.boardRows; ++i) {
                    tile = GameBoard.getInstance().getCell(column, i);
                    if (tile != null && tile.active && tile.underFlags != 128) {
                        growGrass(tile);
                    }
                }
            }

        }
    }

    public static void growGrass(final Tile tile) {
        ListenerRegistry.getListener().onCellChanged(128, 0);
        tile.looted = true;
        // The asset scale is derived from the cell scale: 110 gives 110 * 0.46 / 55 = 0.92.
        float scale = LevelManager.getCellScale() * 0.46F / 55.0F;
        AssetBundle current = Physics.grassAsset;
        // rebuild the shared asset when the cell scale changed
        if (current == null || current.scale != scale) {
            Physics.grassAsset = new VioletGrassSquareAsset(scale);
        }

        VioletGrassSquareAsset asset = Physics.grassAsset;
        final BoardActor actor = new BoardActor(asset);
        // Alignment 1 is center, so the actor is placed at the tile's center point.
        actor.setPosition(tile.getX(1), tile.getY(1));
        GameBoard.getInstance().cellGrid.addActor(actor);
        actor.addItem(0, grassStartNames[MathUtils.random(2)], false, 0.0F);
        actor.handleEvent(new AnimationState.AnimationStateListener() {
            @Override
            public final void complete(AnimationState.TrackEntry entry) {
                String name = entry.getAnimation().getName();
                // Only a grass_start animation finishing ends the growth; other completions are
                // ignored.
                if (name.contains("grass_start")) {
                    actor.remove();
                    tile.looted = false;
                    ListenerRegistry.getListener().onTargetHit(128, 0, false);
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
        });
        SoundPlayer.playSound(MathUtils.randomBoolean() ? 183 : 184);
        // growGrass does not check underFlags itself, so the callers' checks are what stop a tile
        // from growing twice.
        tile.underFlags = 128;
    }
}
