/*
 * Builds and runs line-clearing sweeps across the game board. A factory takes a WaveAction from
 * the libGDX action pool and queues it on the GameBoard. When performed, it retires its source gem
 * and turns the shared StepPool template into one pooled WaveStep per sweep, then schedules drop
 * and flag effects on the cells along its lines. Each WaveStep runs frame by frame on the board:
 * two cursors walk outward from the origin cell, marking tiles and hitting gems, while a distance
 * test catches loose gems the sweep has reached. Sweeps of one wave either share a caller's
 * visited set through a counter or each own a set from SetPool.
 */
package app.effect3;

import app.action2.OneShotAction;
import actors.GameBoard;
import app.bridge.GameConstants;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.game.Tile;
import app.game.TileWalker;
import gem.Gem;
import grid.CellGrid;
import app.input.Assets;
import java.util.HashSet;
import app.level2.LevelManager;
import physics.Physics;
import game.board.SetPool;
import rules.UnitRules;

public final class WaveAction extends OneShotAction {
    /**
     * Gem consumed when the wave is performed; null makes perform fall back to fixed kind and
     * variant values.
     */
    public Gem origin;
    /**
     * Copied from the origin's type and colorType in perform, then handed to every sweep as
     * variant and kind.
     */
    public int unitType;
    public int unitLevel;
    /**
     * Pixel position of the origin cell; perform converts it back to a cell with half a cell added
     * to land on the cell's centre.
     */
    public float startX;
    public float startY;
    /**
     * rows == 0 gives a single vertical sweep, otherwise cols == 0 gives a single horizontal
     * sweep, otherwise every cell of a rows by cols block sends both.
     */
    public int rows;
    public int cols;
    /**
     * Gems already counted as hit; when non-null it becomes the visited set of every sweep of this
     * wave.
     */
    public HashSet<Gem> exclude;
    /**
     * Added to a sweep's speed per second of elapsed time, so 0 keeps a constant speed.
     */
    public float offset = 0.0F;
    /**
     * Used both as the delay passed to the cell scheduling calls and as each sweep's total
     * lifetime, compared against its elapsed time.
     */
    public float range = GameConstants.frameRatio;
    public float speed = 1050.0F;
    /**
     * Pending count read at creation; reported through addBonusTurns by whichever of perform or
     * reset runs first, then zeroed so it is reported at most once.
     */
    public int actionId = 0;

    /**
     * Sets every field a later reset does not clear, so a pooled instance never carries the
     * previous wave's position, size or exclusion set.
     */
    public static WaveAction create(Gem gem, float x, float y, int rows, int cols, HashSet<Gem> exclude) {
        WaveAction waveAction = Actions.action(WaveAction.class);
        waveAction.origin = gem;
        waveAction.startX = x;
        waveAction.startY = y;
        waveAction.rows = rows;
        waveAction.cols = cols;
        waveAction.exclude = exclude;
        // Read before addAction queues this action on the board.
        waveAction.actionId = GameBoard.getInstance().getPendingCount();
        GameBoard.getInstance().addAction(waveAction);
        return waveAction;
    }

    @Override
    public final void perform() {
        GameBoard board = GameBoard.getInstance();
        // The origin's type and colour become the sweep's kind and variant before its reference is
        // released.
        if (this.origin != null) {
            this.unitLevel = this.origin.colorType;
            this.unitType = this.origin.type;
            // Balances the retain taken in createFor.
            this.origin.releaseRef();
            // Destruction is started only if releasing the reference did not already begin tearing
            // the gem down.
            if (!this.origin.isReleasing()) {
                this.origin.addDelayedDestroy(GameConstants.frameDuration);
                this.origin.onDestroy();
                Physics.detach(this.origin);
            }
        } else {
            this.unitLevel = 7;
            this.unitType = 3;
        }
        // A caller's exclusion set is shared by all sweeps below; the last one to finish releases it.
        int[] sharers = this.exclude == null ? null : new int[1];
        // rows is tested first, so rows == 0 and cols == 0 together still produce one vertical
        // sweep.
        if (this.rows == 0) {
            // initialize must run before each sweep is built: it allocates a fresh filled array,
            // and fromPool copies that array by reference, so skipping it would let two sweeps
            // share one.
            WaveStep.StepPool.shared.initialize();
            WaveStep.StepPool stepPool = WaveStep.StepPool.shared;
            WaveStep step = stepPool.step;
            step.kind = this.unitLevel;
            step.variant = this.unitType;
            step.x = androidx.appcompat.graphics.drawable.d.b(2.0f, this.startX);
            step.y = androidx.appcompat.graphics.drawable.d.b(2.0f, this.startY);
            step.speedX = this.speed;
            step.speedY = this.range;
            step.originSpeed = this.offset;
            // Must follow the x and y assignments, because the cursor cells are derived from them.
            stepPool.setupVertical();
            // Without a caller set, each sweep gets its own set from SetPool and a null counter,
            // so it releases that set alone.
            step.visited = this.exclude == null ? SetPool.acquire() : this.exclude;
            step.sharers = sharers;
            board.addAction(WaveStep.fromPool(stepPool));
        } else if (this.cols == 0) {
            WaveStep.StepPool.shared.initialize();
            WaveStep.StepPool stepPool = WaveStep.StepPool.shared;
            WaveStep step = stepPool.step;
            step.kind = this.unitLevel;
            step.variant = this.unitType;
            step.x = androidx.appcompat.graphics.drawable.d.b(2.0f, this.startX);
            step.y = androidx.appcompat.graphics.drawable.d.b(2.0f, this.startY);
            step.speedX = this.speed;
            step.speedY = this.range;
            step.originSpeed = this.offset;
            stepPool.setupHorizontal();
            step.visited = this.exclude == null ? SetPool.acquire() : this.exclude;
            step.sharers = sharers;
            board.addAction(WaveStep.fromPool(stepPool));
        } else {
            // Every cell of the block sends one vertical and one horizontal sweep.
            for (int row = 0; row < this.rows; ++row) {
                for (int column = 0; column < this.cols; ++column) {
                    WaveStep.StepPool.shared.initialize();
                    WaveStep.StepPool stepPool = WaveStep.StepPool.shared;
                    WaveStep step = stepPool.step;
                    step.kind = this.unitLevel;
                    step.variant = this.unitType;
                    float baseX = androidx.appcompat.graphics.drawable.d.b(2.0f, this.startX);
                    // Each block cell is offset by whole cells from the base position; column 2
                    // lands two cell scales to the right of the base x.
                    step.x = LevelManager.getCellScale() * column + baseX;
                    float baseY = androidx.appcompat.graphics.drawable.d.b(2.0f, this.startY);
                    step.y = LevelManager.getCellScale() * row + baseY;
                    step.speedX = this.speed;
                    step.speedY = this.range;
                    step.originSpeed = this.offset;
                    stepPool.setupVertical();
                    step.visited = this.exclude == null ? SetPool.acquire() : this.exclude;
                    step.sharers = sharers;
                    board.addAction(WaveStep.fromPool(stepPool));

                    WaveStep.StepPool.shared.initialize();
                    WaveStep.StepPool horizontalPool = WaveStep.StepPool.shared;
                    WaveStep horizontalStep = horizontalPool.step;
                    horizontalStep.kind = this.unitLevel;
                    horizontalStep.variant = this.unitType;
                    float horizontalBaseX = androidx.appcompat.graphics.drawable.d.b(2.0f, this.startX);
                    horizontalStep.x = LevelManager.getCellScale() * column + horizontalBaseX;
                    float horizontalBaseY = androidx.appcompat.graphics.drawable.d.b(2.0f, this.startY);
                    horizontalStep.y = LevelManager.getCellScale() * row + horizontalBaseY;
                    horizontalStep.speedX = this.speed;
                    horizontalStep.speedY = this.range;
                    horizontalStep.originSpeed = this.offset;
                    horizontalPool.setupHorizontal();
                    horizontalStep.visited = this.exclude == null ? SetPool.acquire() : this.exclude;
                    horizontalStep.sharers = sharers;
                    board.addAction(WaveStep.fromPool(horizontalPool));
                }
            }
        }
        // Rounding the pixel position and adding half a cell picks the cell whose centre the
        // origin sits nearest.
        int column = CellGrid.toColumn(Math.round(this.startX) + LevelManager.getCellScale() / 2.0f);
        int row = CellGrid.toRow(Math.round(this.startY) + LevelManager.getCellScale() / 2.0f);
        if (board.isInsideBoard(column, row)) {
            board.getCell(column, row).scheduleDrop(this.range);
        }
        // For rows = 1 and cols = 0 on a 9 by 9 board, i runs 1 to 8 and flags cells (column ± i,
        // row) with false; the cols loop does not run.
        for (int i = 1; i < Math.max(LevelManager.instance.boardRows, LevelManager.instance.boardCols); ++i) {
            // Cells to the left and right of each block row get the false flag.
            for (int j = 0; j < this.rows; ++j) {
                if (board.isInsideBoard(column + i, row + j)) {
                    board.getCell(column + i, row + j).scheduleFlagged(this.range, false);
                }
                if (!board.isInsideBoard(column - i, row + j)) continue;
                board.getCell(column - i, row + j).scheduleFlagged(this.range, false);
            }
            // Cells above and below each block column get the true flag.
            for (int j = 0; j < this.cols; ++j) {
                if (board.isInsideBoard(column + j, row + i)) {
                    board.getCell(column + j, row + i).scheduleFlagged(this.range, true);
                }
                if (!board.isInsideBoard(column + j, row - i)) continue;
                board.getCell(column + j, row - i).scheduleFlagged(this.range, true);
            }
        }
        // Reported after every sweep is queued; zeroing it stops reset from reporting it again.
        if (this.actionId != 0) {
            GameBoard.getInstance().addBonusTurns(this.actionId);
            this.actionId = 0;
        }
    }

    @Override
    public final void reset() {
        // Start position, size and exclude are left as they are because create assigns them before
        // any use.
        super.reset();
        this.origin = null;
        this.unitType = 0;
        this.unitLevel = 0;
        this.offset = 0.0f;
        this.range = GameConstants.frameRatio;
        this.speed = 1050.0f;
        // Covers an action freed before perform ran, so its pending id is still reported.
        if (this.actionId != 0) {
            GameBoard.getInstance().addBonusTurns(this.actionId);
            this.actionId = 0;
        }
    }

    /**
     * Builds a wave with no origin gem, so perform uses the fixed kind and variant.
     */
    public static WaveAction createAt(int column, int row, int rows, int cols) {
        return WaveAction.create(null, CellGrid.columnToX(column), CellGrid.rowToY(row), rows, cols, null);
    }

    /**
     * The retain here is released in perform; type 1 makes a one-cell block with both sweeps, type
     * 2 a horizontal line, type 3 a vertical line.
     */
    public static WaveAction createFor(Gem gem, HashSet<Gem> exclude) {
        float x = gem.getX();
        float y = gem.getY();
        gem.retain();
        int type = gem.type;
        if (type == 1) {
            return WaveAction.create(gem, x, y, 1, 1, exclude);
        }
        if (type == 2) {
            return WaveAction.create(gem, x, y, 1, 0, exclude);
        }
        if (type == 3) {
            return WaveAction.create(gem, x, y, 0, 1, exclude);
        }
        // Any other type queues no wave.
        return null;
    }

    /**
     * Like createAt but with an origin gem, which perform releases without the retain that
     * createFor adds.
     */
    public static void spawn(Gem gem, int column, int row, int rows, int cols) {
        WaveAction.create(gem, CellGrid.columnToX(column), CellGrid.rowToY(row), rows, cols, null);
    }

    /**
     * True only for a present gem that is not releasing, moving or pinned, is not a fixed type,
     * has a renderer, and whose remaining or visible fraction is below 1.
     */
    public static boolean canSpread(Gem gem) {
        boolean result = false;
        if (gem != null && !gem.isReleasing() && !gem.isMoving() && !gem.isPinned() && !UnitRules.isFixedType(gem.type)) {
            gem.ensureRenderer();
            if (gem.renderer != null) {
                gem.ensureRenderer();
                if (gem.renderer.getRemainingFraction() < 1.0f || gem.renderer.getVisibleFraction() < 1.0f) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * One sweep in one direction, advanced by act each frame until its lifetime ends and it
     * reports done.
     */
    public static final class WaveStep
    extends Action {
        public int kind;
        public int variant;
        public float x;
        public float y;
        /**
         * Vertical sweeps move along rows in a fixed column; horizontal ones move along columns in
         * a fixed row.
         */
        public boolean vertical;
        /**
         * Cursor that decreases as the sweep advances; columnCursor for horizontal sweeps,
         * rowCursor for vertical ones.
         */
        public int columnCursor;
        public int rowCursor;
        /**
         * Cursor that increases as the sweep advances; leftCol for horizontal sweeps, rowLimit for
         * vertical ones.
         */
        public int leftCol;
        public int rowLimit;
        /**
         * One entry per row (vertical) or column (horizontal), set when a cursor hit a gem there
         * or found a blocking upper layer, so spreadAt skips that line.
         */
        public boolean[] filled;
        public HashSet<Gem> visited;
        public int[] sharers;
        /**
         * Current speed in pixels per second; grows by originSpeed each second.
         */
        public float speedX;
        /**
         * Lifetime in seconds, copied from the wave's range.
         */
        public float speedY;
        public float originSpeed;
        /**
         * Distance travelled from the origin so far; also the reach of the distance test in
         * spreadAt.
         */
        public float travelX;
        public float elapsed;
        public TileWalker queueLeft;
        public TileWalker queueRight;
        public boolean done;
        public int actionId;

        /**
         * Copies the template into a fresh pooled step, so the shared template can be
         * reinitialized for the next sweep straight away.
         */
        public static WaveStep fromPool(StepPool pool) {
            WaveStep waveStep = Actions.action(WaveStep.class);
            WaveStep source = pool.step;
            waveStep.kind = source.kind;
            waveStep.variant = source.variant;
            waveStep.vertical = source.vertical;
            waveStep.columnCursor = source.columnCursor;
            waveStep.rowCursor = source.rowCursor;
            waveStep.leftCol = source.leftCol;
            waveStep.rowLimit = source.rowLimit;
            waveStep.x = source.x;
            waveStep.y = source.y;
            waveStep.filled = source.filled;
            HashSet<Gem> visited = source.visited;
            // A template without a visited set gets its own set, and the counter is dropped so
            // teardown releases it unconditionally.
            waveStep.visited = visited == null ? SetPool.acquire() : visited;
            waveStep.sharers = visited == null ? null : source.sharers;
            if (waveStep.sharers != null) {
                waveStep.sharers[0]++;
            }
            waveStep.speedX = pool.step.speedX;
            waveStep.speedY = pool.step.speedY;
            waveStep.originSpeed = pool.step.originSpeed;
            // Walkers survive pooling and are reused instead of being reallocated.
            TileWalker queueLeft = waveStep.queueLeft;
            if (queueLeft == null) {
                queueLeft = new TileWalker();
            }
            waveStep.queueLeft = queueLeft;
            TileWalker queueRight = waveStep.queueRight;
            if (queueRight == null) {
                queueRight = new TileWalker();
            }
            waveStep.queueRight = queueRight;
            int rowLimit = waveStep.rowLimit;
            int leftCol = waveStep.leftCol;
            int leftDirection = waveStep.vertical ? 1 : 3;
            queueLeft.tileX = leftCol;
            queueLeft.tileY = rowLimit;
            queueLeft.direction = leftDirection;
            queueLeft.lastTile = null;
            // The second walker starts on the origin cell itself rather than on the decreasing
            // cursor.
            int row = CellGrid.toRow(waveStep.y);
            int column = CellGrid.toColumn(waveStep.x);
            int rightDirection = waveStep.vertical ? 2 : 4;
            queueRight.tileX = column;
            queueRight.tileY = row;
            queueRight.direction = rightDirection;
            queueRight.lastTile = null;
            // Each step records its own pending id, reported once at teardown or reset.
            waveStep.actionId = GameBoard.getInstance().getPendingCount();
            return waveStep;
        }

        @Override
        public final boolean act(float delta) {
            if (this.done) {
                return true;
            }
            // Distance uses the speed before acceleration; at 1050 px/s a 0.016 s frame adds 16.8
            // pixels.
            this.travelX += delta * this.speedX;
            this.speedX += delta * this.originSpeed;
            GameBoard board = (GameBoard) this.getActor();
            boolean vertical = this.vertical;
            int i = 0;
            // A vertical sweep stays active while its leading edge, half a cell back from y +
            // travelX, is still below the board's pixel height, or while the second test on y -
            // travelX holds.
            if (vertical && (this.y + this.travelX - LevelManager.getCellScale() / 2.0f < LevelManager.getCellScale() * LevelManager.instance.boardRows
                    || androidx.appcompat.graphics.drawable.d.b(2.0f, this.y - this.travelX) > 0.0f)) {
                int row = CellGrid.toRow(this.y + this.travelX - LevelManager.getCellScale() / 2.0f);
                int rowLimit = this.rowLimit;
                // Cursors move at most one cell per call, so after a long frame they catch up over
                // later calls.
                if (row > rowLimit) {
                    // Both cursors start one cell either side of the origin, so the first advance
                    // puts both on the origin cell.
                    this.rowLimit = rowLimit + 1;
                    this.rowCursor--;
                    if (board.isInsideBoard(this.leftCol, this.rowLimit)) {
                        Tile tile = ((GameBoard) this.getActor()).getCell(this.leftCol, this.rowLimit);
                        this.pull(tile, tile.getLeft(), 90.0f);
                        this.pull(tile, tile.getLeft() != null ? tile.getLeft().getLeft() : null, 50.0f);
                        this.pull(tile, tile.getRightTile(), 90.0f);
                        this.pull(tile, tile.getRightTile() != null ? tile.getRightTile().getRightTile() : null, 50.0f);
                        // Each tile the walker yields is flushed, marked with the sweep's kind and
                        // variant, and hit if it holds a spreadable gem under a swappable upper
                        // layer.
                        while (this.queueLeft.canStep(this.leftCol, this.rowLimit)) {
                            Tile next = this.queueLeft.step(this.leftCol, this.rowLimit);
                            next.flushPending();
                            boolean blocked = !Assets.canSwapUpper(next.upperType);
                            Gem gem = board.getGemAt(next.column, next.row);
                            if (!blocked && WaveAction.canSpread(gem)) {
                                next.pushPendingState(0.0f, this.kind, this.variant);
                                this.hit(gem);
                                blocked = true;
                            } else {
                                next.pushPendingState(0.0f, this.kind, this.variant);
                            }
                            // A hit also marks the line, so spreadAt does not hit the same line
                            // again.
                            this.filled[next.row] = blocked;
                        }
                    }
                    // The inequality keeps the origin cell, reached by both cursors on the first
                    // advance, from being processed twice.
                    if (this.rowLimit != this.rowCursor && ((GameBoard) this.getActor()).isInsideBoard(this.columnCursor, this.rowCursor)) {
                        Tile tile = ((GameBoard) this.getActor()).getCell(this.columnCursor, this.rowCursor);
                        this.pull(tile, tile.getLeft(), 90.0f);
                        this.pull(tile, tile.getLeft() != null ? tile.getLeft().getLeft() : null, 50.0f);
                        this.pull(tile, tile.getRightTile(), 90.0f);
                        this.pull(tile, tile.getRightTile() != null ? tile.getRightTile().getRightTile() : null, 50.0f);
                        while (this.queueRight.canStep(this.columnCursor, this.rowCursor)) {
                            Tile next = this.queueRight.step(this.columnCursor, this.rowCursor);
                            next.flushPending();
                            boolean blocked = !Assets.canSwapUpper(next.upperType);
                            Gem gem = board.getGemAt(next.column, next.row);
                            if (!blocked && WaveAction.canSpread(gem)) {
                                next.pushPendingState(0.0f, this.kind, this.variant);
                                this.hit(gem);
                                blocked = true;
                            } else {
                                next.pushPendingState(0.0f, this.kind, this.variant);
                            }
                            this.filled[next.row] = blocked;
                        }
                    }
                }
                // Scans up to boardRows + 2 rows in the sweep's column; spreadAt does not reject
                // rows past the board, it only skips the upper-layer check for them.
                for (; i < LevelManager.instance.boardRows + 3; ++i) {
                    this.spreadAt(this.travelX, this.leftCol, i);
                }
            } else if (!vertical && (this.leftCol < LevelManager.instance.boardCols || this.columnCursor >= 0)) {
                int column = CellGrid.toColumn(this.x + this.travelX);
                int leftCol = this.leftCol;
                // Starting at origin column c, leftCol is c - 1 and columnCursor c + 1, so the
                // first advance puts both on c and the inequality below skips the duplicate.
                if (column > leftCol) {
                    this.leftCol = leftCol + 1;
                    this.columnCursor--;
                    if (((GameBoard) this.getActor()).isInsideBoard(this.leftCol, this.rowLimit)) {
                        Tile tile = ((GameBoard) this.getActor()).getCell(this.leftCol, this.rowLimit);
                        this.pull(tile, tile.getAbove(), 90.0f);
                        this.pull(tile, tile.getBelow(), 90.0f);
                        this.pull(tile, tile.getBelow() != null ? tile.getBelow().getBelow() : null, 50.0f);
                        while (this.queueLeft.canStep(this.leftCol, this.rowLimit)) {
                            Tile next = this.queueLeft.step(this.leftCol, this.rowLimit);
                            next.flushPending();
                            boolean blocked = !Assets.canSwapUpper(next.upperType);
                            Gem gem = board.getGemAt(next.column, next.row);
                            if (!blocked && WaveAction.canSpread(gem)) {
                                next.pushPendingState(0.0f, this.kind, this.variant);
                                this.hit(gem);
                                blocked = true;
                            } else {
                                next.pushPendingState(0.0f, this.kind, this.variant);
                            }
                            // Horizontal sweeps index filled by column instead of row.
                            this.filled[next.column] = blocked;
                        }
                    }
                    if (this.leftCol != this.columnCursor && ((GameBoard) this.getActor()).isInsideBoard(this.columnCursor, this.rowCursor)) {
                        Tile tile = ((GameBoard) this.getActor()).getCell(this.columnCursor, this.rowCursor);
                        this.pull(tile, tile.getAbove() != null ? tile.getAbove().getAbove() : null, 50.0f);
                        this.pull(tile, tile.getBelow(), 90.0f);
                        this.pull(tile, tile.getBelow() != null ? tile.getBelow().getBelow() : null, 50.0f);
                        while (this.queueRight.canStep(this.columnCursor, this.rowCursor)) {
                            Tile next = this.queueRight.step(this.columnCursor, this.rowCursor);
                            next.flushPending();
                            boolean blocked = !Assets.canSwapUpper(next.upperType);
                            Gem gem = board.getGemAt(next.column, next.row);
                            if (!blocked && WaveAction.canSpread(gem)) {
                                next.pushPendingState(0.0f, this.kind, this.variant);
                                this.hit(gem);
                                blocked = true;
                            } else {
                                next.pushPendingState(0.0f, this.kind, this.variant);
                            }
                            this.filled[next.column] = blocked;
                        }
                    }
                }
                // Scans backward from each cursor across the width of the board, covering the
                // cells both cursors have already passed.
                for (; i <= LevelManager.instance.boardCols; ++i) {
                    this.spreadAt(this.travelX, this.leftCol - i, this.rowLimit);
                    this.spreadAt(this.travelX, this.columnCursor + i, this.rowLimit);
                }
            } else if (this.elapsed < this.speedY) {
                // The sweep has left the board; keep catching gems that fall into its line until time runs out.
                if (vertical) {
                    for (; i < LevelManager.instance.boardRows + 3; ++i) {
                        this.spreadAt(this.travelX, this.leftCol, i);
                    }
                } else {
                    // leftCol minus the origin column is how far the increasing cursor travelled;
                    // an origin in column 3 with leftCol at 9 scans offsets 0 to 6 from each
                    // cursor.
                    for (; i <= this.leftCol - CellGrid.toColumn(this.x); ++i) {
                        this.spreadAt(this.travelX, this.leftCol - i, this.rowLimit);
                        this.spreadAt(this.travelX, this.columnCursor + i, this.rowLimit);
                    }
                }
            } else {
                // Teardown happens once: an owned visited set, or a shared one when its last sweep
                // ends, goes back to SetPool, the pending id is reported, and done stops further work.
                if (this.sharers == null || --this.sharers[0] == 0) {
                    SetPool.release(this.visited);
                }
                if (this.actionId != 0) {
                    GameBoard.getInstance().addBonusTurns(this.actionId);
                    this.actionId = 0;
                }
                this.done = true;
            }
            // Elapsed counts time from the first call, so the active phase also uses up the
            // lifetime.
            this.elapsed += delta;
            return this.done;
        }

        /**
         * Cancels any pending effect, destroys the gem unless it is type 4 or durable, then starts
         * a burst or adds effect type 20.
         */
        public final void hit(Gem gem) {
            if (gem.pendingEffect != null) {
                gem.pendingEffect.recycle();
            }
            if (gem.type != 4 && !UnitRules.isDurable(gem)) {
                gem.onDestroy();
            }
            if (!UnitRules.hasBurst(gem)) {
                gem.addEffectWithType(20);
            } else {
                gem.startBurst(0.0f, this.kind, this.variant);
            }
            // Only durable gems survive a hit, so only they are recorded; spreadAt's visited check
            // keeps them from being hit again by this sweep or by others sharing the set.
            if (UnitRules.isDurable(gem)) {
                this.visited.add(gem);
            }
        }

        /**
         * Hits the gem at one cell if it passes every guard below and lies within reach of the
         * origin along the sweep's axis.
         */
        public final void spreadAt(float reach, int column, int row) {
            GameBoard board = (GameBoard) this.getActor();
            // Rejects cells off the left, bottom or right edge; rows past the top are allowed, and
            // on-board cells whose upper layer cannot swap are rejected.
            if (column < 0 || row < 0 || column >= LevelManager.instance.boardCols || row < LevelManager.instance.boardRows && !Assets.canSwapUpper(board.getCell(column, row).upperType)) return;
            Gem gem = board.getGemAt(column, row);
            if (gem == null) return;
            // Inactive gems are still considered while getY() is below their minDistance.
            if (!gem.active && !(gem.getY() < gem.minDistance)) return;
            HashSet<Gem> visited = this.visited;
            if (visited != null && visited.contains(gem)) return;
            // The gem's top must be below 800 minus the board's y position.
            if (!(gem.getTop() < 800 - this.getActor().getY())) return;
            if (!WaveAction.canSpread(gem)) return;
            if (((GameBoard) this.getActor()).isInsideBoard(column, row)) {
                if (!Assets.canSwapUpper(((GameBoard) this.getActor()).getCell(column, row).upperType)) return;
                boolean vertical = this.vertical;
                // A line already marked by a cursor is skipped, but only for on-board cells.
                if (vertical && this.filled[row]) {
                    return;
                }
                if (!vertical && this.filled[column]) {
                    return;
                }
            }
            // Reach is travelX, so at 300 pixels travelled a vertical sweep hits gems whose centre
            // is less than 300 pixels from its origin y.
            if (this.vertical && Math.abs(gem.getCenterY() - this.y) < reach || !this.vertical && Math.abs(gem.getCenterX() - this.x) < reach) {
                this.hit(gem);
            }
        }

        // Pushes the gem on the neighbouring tile away from the given tile.
        public final void pull(Tile tile, Tile neighbor, float strength) {
            // Only a neighbour tile that can act, holding a swappable gem whose remaining or
            // visible fraction is below 1, is pushed.
            if (neighbor == null || !neighbor.canAct()) return;
            Gem gem = neighbor.gem;
            if (gem == null || !gem.canSwap()) return;
            gem.ensureRenderer();
            if (gem.renderer.getRemainingFraction() < 1.0f || gem.renderer.getVisibleFraction() < 1.0f) {
                float gemX = gem.getX();
                float gemY = gem.getY();
                float dx = gemX - tile.getX();
                float dy = gemY - tile.getY();
                // With dx = 30 and dy = 40 the distance is 50, so strength 90 adds 54 and 72 to
                // the velocity; a distance of 0 adds nothing, which avoids dividing by zero.
                float distance = (float) Math.sqrt(dy * dy + dx * dx);
                if (distance > 0.0f) {
                    gem.velocityX = dx / distance * strength + gem.velocityX;
                    gem.velocityY = dy / distance * strength + gem.velocityY;
                }
            }
        }

        /**
         * Restores the template defaults and reports the pending id if teardown never did;
         * libGDX's Action.reset also calls restart.
         */
        @Override
        public final void reset() {
            super.reset();
            this.kind = 0;
            this.variant = 0;
            this.originSpeed = 0.0f;
            this.vertical = false;
            this.speedX = 1050.0f;
            this.speedY = GameConstants.frameRatio;
            if (this.actionId != 0) {
                GameBoard.getInstance().addBonusTurns(this.actionId);
                this.actionId = 0;
            }
        }

        /**
         * Clears progress so the step can run again from its origin; filled is cleared in place
         * because its array was copied from the template.
         */
        @Override
        public final void restart() {
            super.restart();
            this.elapsed = 0.0f;
            this.travelX = 0.0f;
            this.done = false;
            for (int i = 0; i < this.filled.length; ++i) {
                this.filled[i] = false;
            }
        }

        /**
         * Holds a single shared template WaveStep that builders fill in and then copy with
         * fromPool.
         */
        public static final class StepPool {
            public static StepPool shared;
            /**
             * Made with new rather than taken from the action pool, so it is never queued on the
             * board itself.
             */
            public WaveStep step;

            public StepPool() {
                this.step = new WaveStep();
                this.initialize();
            }

            /**
             * Sets the cursor layout a horizontal sweep would have at pixel 0,0 and keeps existing
             * walkers.
             */
            public final void initialize() {
                WaveStep waveStep = this.step;
                waveStep.kind = 0;
                waveStep.variant = 0;
                waveStep.x = 0.0f;
                waveStep.y = 0.0f;
                waveStep.vertical = false;
                waveStep.columnCursor = CellGrid.toColumn(0.0f) + 1;
                this.step.rowCursor = CellGrid.toRow(this.step.y);
                this.step.leftCol = CellGrid.toColumn(this.step.x) - 1;
                this.step.rowLimit = CellGrid.toRow(this.step.y);
                // A fresh 11-entry array per call, so rows and columns 0 to 10 can be marked.
                this.step.filled = new boolean[Math.max(11, 9)];
                this.step.originSpeed = 0.0f;
                this.step.speedX = 1050.0f;
                this.step.speedY = GameConstants.frameRatio;
                this.step.visited = null;
                this.step.sharers = null;
                waveStep = this.step;
                if (waveStep.queueLeft == null) {
                    waveStep.queueLeft = new TileWalker();
                }
                if (waveStep.queueRight == null) {
                    waveStep.queueRight = new TileWalker();
                }
            }

            /**
             * One column either side of x along the row of y, so the first advance lands both
             * cursors on the origin.
             */
            public final void setupHorizontal() {
                WaveStep waveStep = this.step;
                waveStep.vertical = false;
                waveStep.columnCursor = CellGrid.toColumn(waveStep.x) + 1;
                this.step.rowCursor = CellGrid.toRow(this.step.y);
                this.step.leftCol = CellGrid.toColumn(this.step.x) - 1;
                this.step.rowLimit = CellGrid.toRow(this.step.y);
            }

            /**
             * One row either side of y in the column of x, so the first advance lands both cursors
             * on the origin.
             */
            public final void setupVertical() {
                WaveStep waveStep = this.step;
                waveStep.vertical = true;
                waveStep.columnCursor = CellGrid.toColumn(waveStep.x);
                this.step.rowCursor = CellGrid.toRow(this.step.y) + 1;
                this.step.leftCol = CellGrid.toColumn(this.step.x);
                this.step.rowLimit = CellGrid.toRow(this.step.y) - 1;
            }

            static {
                // Created once when the class loads; every sweep built in perform goes through
                // this one template.
                shared = new StepPool();
            }
        }
    }
}
