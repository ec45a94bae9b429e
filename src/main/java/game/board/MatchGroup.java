/*
 * Collects the gems of one match and applies its effects when it is resolved. addTile links each
 * gem back to the group, notes whether any gem carries flag 2, and tracks the gem with the largest
 * elapsed value. resolve runs unless a marked gem blocks a group that has no flagged gem. When it
 * runs, it spreads ground type 128 across the match, calls removeMatch for exactly three gems or
 * createSpecial for more, and nudges unmatched neighbors of certain cells away from the match.
 * Both paths then unlink every gem and call onResolved, and reset clears the remaining fields for
 * pool reuse.
 */
package game.board;

import app.effect2.GrassSpread;
import app.effect3.AnimatedEffect;
import app.game.Tile;
import app.input.Assets;
import app.level2.LevelManager;
import app.match3.SwapAnimator;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import grid.CellGrid;
import gem.Gem;

import java.util.HashSet;
import java.util.Iterator;

public abstract class MatchGroup implements Pool.Poolable, Iterable<Gem> {
    public static float baseSpeed = 0.22f;
    public static float minSpeed = 0.04f;
    public static float bounceFactor = 1.15f;
    public static float baseSize = 0.37f;
    public static float margin = 0.1f;
    public static boolean paused;
    /**
     * With the defaults, speedStep and sizeStep are 0.18, gapStep is 0.04, sizeScale is 0.34 and
     * gapScale is 0.24.
     */
    public static float speedStep = baseSpeed - minSpeed;
    public static float sizeStep = baseSpeed - minSpeed;
    public static float gapStep = baseSpeed - sizeStep;
    public static float sizeScale = baseSize - 0.03f;
    public static float gapScale = sizeScale - 0.1f;

    /**
     * Plays the burst animation over a straight match; runs longer than five are split in two.
     */
    public static void drawBurst(int startX, int startY, int lengthX, int lengthY) {
        // Only one-cell-wide runs are accepted, and each run must be at least 3 long. A single
        // cell (1 by 1) takes the column branch.
        if (lengthX == 1 || lengthY == 1) {
            if (lengthX != 1) {
                if (lengthX < 3) throw new AssertionError();
                if (lengthX > 5) {
                    // Runs longer than 5 split recursively. A length of 7 becomes 3 and 4, and 11
                    // becomes 5 and 6, with the 6 then splitting into 3 and 3.
                    int mid = lengthX / 2;
                    drawBurst(startX, startY, mid, 1);
                    drawBurst(startX + mid, startY, lengthX - mid, 1);
                    return;
                }
            } else {
                if (lengthY < 3) throw new AssertionError();
                if (lengthY > 5) {
                    int mid = lengthY / 2;
                    drawBurst(startX, startY, 1, mid);
                    drawBurst(startX, startY + mid, 1, lengthY - mid);
                    return;
                }
            }
            Animation<? extends TextureRegion> animation = BurstAnimations.frames[(lengthX != 1 ? lengthX : lengthY) - 3];
            // The effect lasts one play of the burst (its parameter is a duration, not a size).
            float duration = animation.getAnimationDuration();
            // The first cell's coordinate is offset by half the run's span, measured in cell-scale
            // units.
            float x = CellGrid.columnToX(startX) + LevelManager.getCellScale() * lengthX * 0.5f;
            float y = CellGrid.rowToY(startY) + LevelManager.getCellScale() * lengthY * 0.5f;
            // Runs along the first index are drawn unrotated, and runs along the second index are
            // turned 90 degrees.
            float rotation = lengthX != 1 ? 0.0f : 90.0f;
            // The scale shrinks as the row count grows: 8 rows give 1.0 and 10 rows give 0.8.
            float s = 8.0f / LevelManager.instance.boardRows;
            AnimatedEffect.create(animation, duration, x, y, rotation, s);
        } else {
            throw new AssertionError();
        }
    }

    /**
     * Recomputes the tuning values from one factor. With a scale of 2: baseSpeed is 0.11,
     * bounceFactor is about 1.626, speedStep and sizeStep are 0.07, gapStep stays 0.04, baseSize
     * is 0.185, sizeScale is 0.155 and gapScale is 0.055.
     */
    public static void setScale(float scale) {
        baseSpeed = 0.22f / scale;
        bounceFactor = (float) Math.sqrt(scale) * 1.15f;
        minSpeed = 0.04f;
        speedStep = baseSpeed - 0.04f;
        sizeStep = baseSpeed - 0.04f;
        gapStep = baseSpeed - sizeStep;
        baseSize = 0.37f / scale;
        margin = 0.1f;
        sizeScale = baseSize - 0.03f;
        gapScale = sizeScale - 0.1f;
    }

    /**
     * The array is unordered and typed, with a starting capacity of 32.
     */
    public final Array<Gem> tiles = new Array<>(false, 32, Gem.class);
    public Gem specialTile = null;
    public Gem centerTile = null;
    public Gem lowestTile = null;
    public Gem startTile = null;
    public Gem anchorTile = null;
    public boolean hasSpecial = false;

    public abstract void onResolved();

    public abstract void createSpecial();

    public abstract void removeMatch();

    public final void addTile(Gem gem) {
        // Gems already linked to a group are ignored, so a gem belongs to at most one group and
        // duplicate adds do nothing.
        if (gem.gemLink == null) {
            gem.gemLink = this;
            tiles.add(gem);
            hasSpecial |= gem.hasFlags(2);
            if (gem.hasFlags(2)) {
                // When several gems carry flag 2, the last one added becomes specialTile.
                this.specialTile = gem;
            }
            // The >= comparison hands ties to the gem added later.
            if (this.lowestTile == null || gem.elapsed >= this.lowestTile.elapsed) {
                this.lowestTile = gem;
            }
        }
    }

    public final void resolve() {
        // Precondition: MatchFinder only creates a group after finding a run of at least three.
        if (this.tiles.size < 3) throw new AssertionError();
        boolean blocked = false;
        // A marked gem blocks the effects only when no gem carries flag 2. A blocked group still
        // reaches the unlinking and onResolved below.
        if (!this.hasSpecial) {
            for (final Gem gem : this) {
                if (gem.isMarked()) {
                    blocked = true;
                    break;
                }
            }
        }
        if (!blocked) {
            // ground type 128 spreads to the other cells of the match
            boolean hasGrass = false;
            for (int a = 0; a < this.tiles.size; ++a) {
                final Tile tile = this.tiles.get(a).cell;
                if (tile != null && tile.underFlags == 128) {
                    hasGrass = true;
                    break;
                }
            }
            // Cells already of ground type 128 are skipped, and gems without a cell are ignored.
            if (hasGrass) {
                for (int a = 0; a < this.tiles.size; ++a) {
                    final Tile tile = this.tiles.get(a).cell;
                    if (tile != null && tile.underFlags != 128) {
                        GrassSpread.growGrass(tile);
                    }
                }
            }
            // The count includes crossing gems, so an L or T shape of five takes the createSpecial
            // path.
            if (this.tiles.size == 3) {
                this.removeMatch();
            } else {
                this.createSpecial();
            }
            // Each matched gem whose cell's upperType satisfies Assets.isUpper gathers its four
            // in-board neighbors. The HashSet removes duplicates.
            for (int a = 0; a < this.tiles.size; ++a) {
                final Gem startGem = this.tiles.get(a);
                final Actor startTile = startGem;
                final HashSet<Gem> set = new HashSet<Gem>();

                final Tile tile = startGem.cell;
                if (tile != null) {
                    if (Assets.isUpper(tile.upperType)) {
                        final CellGrid board = tile.board;
                        if (board.isInside(tile.column, tile.row - 1) && board.getCell(tile.column, tile.row - 1).gem != null) {
                            set.add(board.getCell(tile.column, tile.row - 1).gem);
                        }
                        if (board.isInside(tile.column - 1, tile.row) && board.getCell(tile.column - 1, tile.row).gem != null) {
                            set.add(board.getCell(tile.column - 1, tile.row).gem);
                        }
                        if (board.isInside(tile.column + 1, tile.row) && board.getCell(tile.column + 1, tile.row).gem != null) {
                            set.add(board.getCell(tile.column + 1, tile.row).gem);
                        }
                        if (board.isInside(tile.column, tile.row + 1) && board.getCell(tile.column, tile.row + 1).gem != null) {
                            set.add(board.getCell(tile.column, tile.row + 1).gem);
                        }
                    }
                }
                // Gems that belong to the match are removed, so only outside neighbors are pushed.
                for (int b = 0; b < this.tiles.size; ++b) {
                    set.remove(this.tiles.get(b));
                }
                final float offsetX = 30.0f;
                for (final Gem gem : set) {
                    if (gem.canSwap() && Assets.canSwapUpper(gem.cell.upperType)) {
                        final float toTargX = gem.getX();
                        final float toTargY = gem.getY();
                        // A unit vector from the matched gem toward the neighbor is scaled by 30
                        // and added to the neighbor's velocity. For example, a neighbor 60 units
                        // to the right gets velocityX += 30 and velocityY += 0.
                        final float dist = (float) Math.sqrt((toTargX - startTile.getX()) * (toTargX - startTile.getX()) + (toTargY - startTile.getY()) * (toTargY - startTile.getY()));
                        final Gem gem2 = gem;
                        gem2.velocityX += offsetX * ((toTargX - startTile.getX()) / dist);
                        final Gem gem3 = gem;
                        gem3.velocityY += offsetX * ((toTargY - startTile.getY()) / dist);
                    }
                }
            }
        }
        // Unlinking happens after the effects, so the gems can join new groups on a later
        // findMatches pass.
        while (this.tiles.size > 0) {
            this.tiles.pop().gemLink = null;
        }
        this.onResolved();
    }

    @Override
    public final Iterator<Gem> iterator() {
        return this.tiles.iterator();
    }

    @Override
    public final void reset() {
        this.hasSpecial = false;
        this.specialTile = null;
        this.centerTile = null;
        this.lowestTile = null;
        this.startTile = null;
        this.anchorTile = null;
        this.tiles.clear();
    }
}
