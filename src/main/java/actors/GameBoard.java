/*
 * Runs one match-three board as a scene2d Group: it stacks the cell grid, gem and effect layers as
 * child actors and drives all board logic from act(). act() splits frame time into steps of at
 * most 1/60 s, each handled by updateBoard. A step pops one swap request queued by requestSwap,
 * then either plays a booster combo or starts a SwapAnimator. It then advances the merge queue and
 * refills falling columns through GemBoard, moves the board under a spring-driven shake, and finds
 * and resolves lines of three. refreshBoard must run after a level is loaded to fill the cells and
 * set up Fall, the slot grid and the bonus listener; reset empties everything again. Ids held in
 * scoreCounter act as a busy count that isBoardIdle and the hint logic wait on.
 */
package actors;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import evrarix.IconActor;
import app.effect3.ParticleLayer;
import app.input.Assets;
import app.assets.SoundPlayer;
import app.effects2.BonusEffects;
import com.zentafen.three.game.Analytics;
import app.bridge.GameConstants;
import app.bridge.GameSpeed;
import physics.Physics;
import effects.EffectSpawner;
import app.experiment.ExperimentHandler;
import fall.Fall;
import fall.GemBoard;
import fire.ParticleEffects;
import app.game.BlurOverlay;
import app.game.BoardRenderer;
import app.game.Entity;
import app.game.LayerActor;
import app.game.LayeredGroup;
import app.game.Tile;
import gem.Gem;
import gem.GemEntry;
import gem.GemGroup;
import app.board.BoardListener;
import app.board.BonusBoardListener;
import app.board.GoalCheckListener;
import app.board.ListenerRegistry;
import grid.CellGrid;
import app.level2.LevelManager;
import app.match3.EvraRix;
import app.match3.BoardMatcher;
import app.match3.BonusType;
import app.match3.CellStateHolder;
import app.match3.GravityEffect;
import app.match3.HintFinder;
import app.match3.MatchFinder2;
import app.match3.ResizeEffect;
import app.match3.SwapAnimator;
import app.match3.TileGrid;
import game.board.BoardScanner;
import game.board.MatchFinder;
import game.board.MatchGroup;
import game.board.SetPool;
import app.effect2.MergeAction;
import app.effects5.DarkOverlay;
import app.effects5.ParticleActor;
import particles.ParticlePools;
import app.pool.NodeList;
import popups.PopupManager;
import app.board2.Component;
import app.board2.Point;
import app.board2.Route;
import app.board2.Sprite2;
import app.screen.GameScreen;
import app.screen.LevelScreen;
import board.PieceSpawner;
import app.progress.LevelStats;
import touch.Board;
import trail.TrailActor;
import rules.UnitRules;
import app.util.IdPool;
import app.util.PoolHolder;
import game.wall.WallOverlay;
import app.effect3.BonusSkipper;
import app.effect3.PulseController;
import app.effect3.WaveAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Board implementation reached through isInside, isSelectable, select, deselect and requestSwap;
 * the group itself is not touchable, so input reaches it only through these calls.
 */
public final class GameBoard extends Group implements Board {
    /**
     * Set by every constructor call, so it points at the board built last; getInstance() builds
     * one only when this is null. Much of the class reaches its own state through getInstance()
     * rather than this, which is the same object as long as only one board exists.
     */
    public static GameBoard instance;
    /**
     * Ids held here mark work still running: getPendingCount() takes one and addBonusTurns() gives
     * it back. isBoardIdle() stays false while any id is out, and reset() drops them all at once.
     */
    public final IdPool scoreCounter;
    public BlurOverlay cursorActor;
    public final CellGrid cellGrid;
    public final GridOverlay gemLayer;
    public final evrarix.EvraRix hintLayer;
    public final GemGroup gemPool;
    public final LayeredGroup bonusLayer;
    public final WallOverlay lockLayer;
    public final SelectionMarker selectionMarker;
    public final PulseIndicator effectLayer;
    public final ParticleLayer overlayLayer;
    /**
     * Its visibility is what isAnimating() reports; while it shows, updateBoard skips the column
     * refill, leaves ParticleActor disabled and holds back merge steps.
     */
    public final DarkOverlay blackoutActor;
    public final IdPool blackoutCounter;
    /**
     * Holds the queue of pooled swap requests that requestSwap fills and updateBoard drains one
     * per step.
     */
    public final CellStateHolder inputHandler;
    /**
     * Keeps a matchable flag per cell, recomputed from isFilledCell by refreshBoard, by the
     * non-cascade match scan in updateBoard and by isBoardIdle.
     */
    public final MatchFinder matchFinder;
    /**
     * Tracks a falling item per cell, per-column spawn heights and offsets, and the order in which
     * columns are refilled; updateBoard reads and writes all of these while the blackout is
     * hidden.
     */
    public GemBoard gemSpawner;
    /**
     * Its items are taken out and returned to their pool by reset().
     */
    public final EvraRix tweenQueue;
    /**
     * updateBoard adds each step's time to gravity and turns enabled on only for steps where the
     * total reaches 1/60 s; applyGravity is then called on every cell.
     */
    public final GravityEffect animTimer;
    /**
     * Gated like animTimer, with the banked time kept in amount, and used through applyResize on
     * every cell.
     */
    public final ResizeEffect animTimer2;
    public final app.match3.MatchFinder fieldRenderer;
    public final MatchFinder2 boardModel;
    /**
     * Scratch state (marked, randomized, grid and shufflePool) that shuffleBoard and refreshBoard
     * use to try gem layouts before committing them to cells.
     */
    public final BoardMatcher boardSolver;
    /**
     * Its showHint runs at the end of updateBoard once the board is idle and a hint is pending.
     */
    public final HintFinder hintController;
    /**
     * A gem-by-slot view filled from the cells in refreshBoard; updateBoard clears it each step
     * and registers every cell again at the end, and the refill uses it to find gems still hanging
     * above a column.
     */
    public final TileGrid gemSlotGrid;
    /**
     * Shake impulse on the x axis; startShake adds to it, each step multiplies it by shakeDamping,
     * and it is zeroed on steps where the blackout shows unless keepShaking is set.
     */
    public float shakeStrength;
    /**
     * Shake impulse on the y axis, fed and damped like shakeStrength but never zeroed by the
     * blackout rule.
     */
    public float shakeDecay;
    /**
     * Spring stiffness factor: set to 1 by startShake and refreshBoard, halved on each step where
     * the board would move more than 15 units from its origin.
     */
    public float shakeScale;
    /**
     * Factor applied to both impulses each step; values below 1 make the shake die out.
     */
    public float shakeDamping;
    /**
     * Rest position the shake spring pulls toward and the ±15 unit clamp is measured from;
     * refreshBoard copies the board's current position here.
     */
    public float originX;
    public float originY;
    /**
     * Per-step displacement of the board; updateBoard keeps part of it from step to step, so the
     * board oscillates around its origin.
     */
    public float velocityX;
    public float velocityY;
    /**
     * Copied from LevelManager.isCandyLogic() in refreshBoard. It narrows which gems shuffleBoard
     * may move, moves the centre of a two-line-gem combo to the second gem, and switches match
     * detection to matchFinder.findMatches().
     */
    public boolean cascadeMode;
    /**
     * When set, refreshBoard turns layout type code 1 into 9 as the level is loaded.
     */
    public boolean doubleBomb;
    /** When set, the end bonus skips type 9 gems in its column pass (columns) or its row pass (rows). */
    public boolean protectEggsInColumns, protectEggsInRows;
    /** When set, a streak gain queues no firecracker event (GameScreen.updateTimers). */
    public boolean eventsSuppressed;
    /**
     * Scratch list reused by getRandomGem, cleared at the start of each call; 99 is only its
     * starting capacity.
     */
    public ArrayList<Gem> pendingGems;
    /**
     * Time left over after whole 1/60 s steps; act() carries it into the next frame.
     */
    public float frameAccumulator;
    /**
     * When false, shakeStrength is cut to zero on any step that runs while the blackout is
     * visible.
     */
    public boolean keepShaking;

    /**
     * Builds the layers in drawing order: actors added later draw over earlier ones, so the
     * blackout covers the board and gem layers but not gemPool.overlay or the LayeredGroup added
     * after it. The helpers that read the cell grid and lock layer are made only after those
     * exist, and reset() runs last, once every field is set.
     */
    public GameBoard() {
        this.frameAccumulator = 0.0f;
        // Assigned before any child is built, so a child that reaches GameBoard.instance during
        // construction finds this board instead of making a second one through getInstance().
        GameBoard.instance = this;
        // The board is square, referenceWidth on each side.
        this.setSize(GameConstants.referenceWidth, GameConstants.referenceWidth);
        // Disabled touch stops scene2d from delivering touch events to this group and all its
        // children; moves come in through the Board methods instead.
        this.setTouchable(Touchable.disabled);
        this.scoreCounter = new IdPool();
        this.cursorActor = new BlurOverlay(this);
        this.addActor(this.cursorActor);
        this.addActor(new BoardRenderer(this));
        this.cellGrid = new CellGrid(this);
        this.addActor(this.cellGrid);
        this.gemLayer = new GridOverlay();
        this.addActor(this.gemLayer);
        this.addActor(new LayerActor());
        this.hintLayer = new evrarix.EvraRix();
        this.addActor(this.hintLayer);
        this.gemPool = new GemGroup(this);
        this.addActor(this.gemPool);
        this.bonusLayer = new LayeredGroup(this.cellGrid, 1);
        this.addActor(this.bonusLayer);
        this.lockLayer = new WallOverlay();
        this.addActor(this.lockLayer);
        this.selectionMarker = new SelectionMarker(this);
        this.addActor(this.selectionMarker);
        this.effectLayer = new PulseIndicator();
        this.addActor(this.effectLayer);
        this.overlayLayer = new ParticleLayer();
        this.addActor(this.overlayLayer);
        this.blackoutActor = new DarkOverlay(0.7f);
        // The dark overlay draws with the atlas region named white.
        this.blackoutActor.setDarkRegion(Assets.atlas.findRegion("white"));
        this.blackoutCounter = new IdPool();
        this.addActor(this.blackoutActor);
        this.addActor(this.gemPool.overlay);
        this.addActor(new LayeredGroup(this.cellGrid, 0));
        this.inputHandler = new CellStateHolder(this.cellGrid, this.lockLayer);
        this.matchFinder = new MatchFinder(this.cellGrid);
        this.gemSpawner = new GemBoard();
        this.tweenQueue = new EvraRix();
        this.animTimer = new GravityEffect();
        this.animTimer2 = new ResizeEffect();
        this.fieldRenderer = new app.match3.MatchFinder(this.cellGrid);
        this.boardModel = new MatchFinder2(this.cellGrid, this.lockLayer);
        this.boardSolver = new BoardMatcher(this.boardModel);
        this.hintController = new HintFinder(this);
        this.gemSlotGrid = new TileGrid();
        final LevelManager.LevelPathResolver levelResolver = LevelManager.levelResolver;
        this.pendingGems = new ArrayList<Gem>(99);
        // reset() positions the board at originX/originY, which are still 0 here, and empties
        // every queue and pool the fields above own.
        this.reset();
    }

    /**
     * A tile's gem can be swapped when the tile reports isSpecial(), the gem exists, has none of
     * the flag bits in mask 191 and canMatch() holds; updateBoard drops a swap request unless both
     * ends pass.
     */
    public static boolean isSwappable(final Tile tile) {
        return tile.isSpecial() && (tile.gem != null && !tile.gem.anyFlag(191)) && tile.gem != null && tile.gem.canMatch();
    }

    /**
     * Groups actors into buckets keyed by priority; the TreeMap keeps keys ascending. The first
     * actor for a key starts a new unordered Array, and later ones go to a random index from 0 to
     * size-1. On an unordered Array, insert moves the displaced element to the end, so with bucket
     * [A] adding B draws random(0)=0 and gives [B, A]; order within a bucket is therefore random.
     */
    public static void insertActorByPriority(final int n, final Actor actor, final TreeMap<Integer, Array<Actor>> treeMap) {
        if (treeMap.containsKey(n)) {
            treeMap.get(n).insert(MathUtils.random(treeMap.get(n).size - 1), actor);
        }
        else {
            final Array<Actor> array = new Array<Actor>(false, 32);
            array.add(actor);
            treeMap.put(n, array);
        }
    }

    /**
     * Builds a board on first use; the constructor itself stores the new board in instance.
     */
    public static GameBoard getInstance() {
        if (GameBoard.instance == null) {
            GameBoard.instance = new GameBoard();
        }
        return GameBoard.instance;
    }

    /**
     * Null-safe test that a cell's upper layer allows matching and its gem can match; used to fill
     * matchFinder.matchable before each line-of-three scan.
     */
    public static boolean isFilledCell(final Tile tile) {
        return tile != null && Assets.allowsMatch(tile.upperType) && Physics.canMatch(tile.gem);
    }

    /**
     * isSwappable without the canMatch() test, used by select() and collectGemsOfType; the tile
     * itself must not be null.
     */
    public static boolean isSelectableCell(final Tile tile) {
        return tile.isSpecial() && (tile.gem != null && !tile.gem.anyFlag(191));
    }

    /**
     * Reads gemSlotGrid, not the cell grid, so the result follows the slot view that updateBoard
     * clears and rebuilds each step.
     */
    public final Gem getGemAt(final int n, final int n2) {
        return this.gemSlotGrid.tileAt(n, n2);
    }

    /**
     * Releases an id taken with getPendingCount(). Every acquired id needs a release, since
     * isBoardIdle() stays false while scoreCounter holds any.
     */
    public final void addBonusTurns(final int n) {
        this.scoreCounter.releaseId(n);
    }

    /**
     * Takes an id from scoreCounter that keeps the board non-idle until it is passed back to
     * addBonusTurns().
     */
    public final int getPendingCount() {
        return this.scoreCounter.acquireId();
    }

    /**
     * One-off shake using GameConstants.edgeMargin as the per-step damping, without persisting
     * through the blackout.
     */
    public final void shake(final float n) {
        this.startShake(n, GameConstants.edgeMargin, false);
    }

    /**
     * Adds the same impulse to both axes, so overlapping shakes stack instead of replacing each
     * other, and restores full spring stiffness.
     */
    public final void startShake(final float shakeStrength, final float shakeDamping, final boolean keepShaking) {
        this.keepShaking = keepShaking;
        this.shakeDamping = shakeDamping;
        this.shakeStrength += shakeStrength;
        this.shakeDecay += shakeStrength;
        this.shakeScale = 1.0f;
    }

    /**
     * Rearranges the movable gems into a new layout tested on boardSolver's scratch grid, then
     * animates each gem to its new cell. It returns false with the board untouched when
     * boardModel.hasPossibleMove() is false or when 1000 tries yield no accepted layout. The flag
     * b picks the test: with b true a layout is kept only when hasLineOfThree() is false and
     * findMatchesAfterFill() is true; with b false it is kept when either is true.
     */
    public final boolean shuffleBoard(final boolean b) {
        if (!this.boardModel.hasPossibleMove()) {
            return false;
        }
        // Held while gems move; on success it is handed to the runnable queued after each gem's
        // move, on failure it is given back below.
        final int pendingCount = this.scoreCounter.acquireId();
        final BoardMatcher boardSolver = this.boardSolver;
        for (int i = 0; i < LevelManager.instance.boardCols; ++i) {
            for (int n = 0; n < LevelManager.instance.boardRows; ++n) {
                final Gem gem = getInstance().getCell(i, n).gem;
                boardSolver.randomized[i][n] = false;
                boardSolver.marked[i][n] = false;
                // A gem joins the pool when canShuffle allows it and, in cascadeMode, it is no
                // booster and its cell has upperType 0; otherwise its cell's upper type must allow
                // matching. Gems that stay put keep marked false.
                if (gem != null && UnitRules.canShuffle(gem) && (getInstance().cascadeMode ? !UnitRules.isBooster(gem) && getInstance().getCell(i, n).upperType == 0 : Assets.allowsMatch(getInstance().getCell(i, n).upperType))) {
                    boardSolver.marked[i][n] = true;
                    boardSolver.shufflePool.add(gem);
                }
            }
        }
        // n2 counts tries; b2 holds whether the latest try was accepted.
        int n2 = 0;
        boolean b2;
        do {
            // Each try reshuffles the same gems and lays them into the marked cells only, filling
            // column 0 from row 0 upward, then column 1, and so on; unmarked cells stay null in
            // the scratch grid.
            Collections.shuffle(boardSolver.shufflePool, MathUtils.random);
            int n3 = 0;
            for (int j = 0; j < LevelManager.instance.boardCols; ++j) {
                for (int k = 0; k < LevelManager.instance.boardRows; ++k) {
                    boardSolver.grid[j][k] = null;
                    if (boardSolver.marked[j][k]) {
                        boardSolver.grid[j][k] = (Gem) boardSolver.shufflePool.get(n3);
                        ++n3;
                    }
                }
            }
            boolean b3;
            // With b true, b3 is true unless the layout has no line of three and
            // findMatchesAfterFill succeeds; with b false, b3 is true only when both fail. b2, the
            // acceptance flag, is its negation.
            if (b) {
                b3 = (boardSolver.hasLineOfThree() || !boardSolver.solver.findMatchesAfterFill(boardSolver.grid));
            }
            else {
                b3 = (!boardSolver.hasLineOfThree() && !boardSolver.solver.findMatchesAfterFill(boardSolver.grid));
            }
            b2 = !b3;
            ++n2;
        } while (!b2 && n2 < 1000L);
        // The pool is emptied either way; on success the chosen layout lives in boardSolver.grid.
        boardSolver.shufflePool.clear();
        if (b2) {
            final BoardMatcher boardSolver3 = this.boardSolver;
            // Commits the accepted layout: each cell is reassigned at once while its gem glides
            // there over 1/speed seconds with a Swing(0.5) ease, so a faster GameSpeed shortens
            // the move. Each grid slot is nulled as it is read, leaving the scratch grid empty for
            // the next use.
            for (int l = 0; l < LevelManager.instance.boardCols; ++l) {
                for (int n4 = 0; n4 < LevelManager.instance.boardRows; ++n4) {
                    final Tile cell = getInstance().getCell(l, n4);
                    final Gem[] column = boardSolver3.grid[l];
                    final Gem gem2 = column[n4];
                    column[n4] = null;
                    final Interpolation.Swing swing = new Interpolation.Swing(0.5f);
                    if (gem2 != null) {
                        cell.setGem(gem2);
                        // The gem is marked inactive and selected during the move;
                        // ResetPieceAction runs when the move ends, followed by the runnable that
                        // receives pendingCount.
                        gem2.active = false;
                        gem2.setSelected(true);
                        gem2.addAction(Actions.sequence(Actions.moveTo(cell.getX(), cell.getY(), 1.0f / GameSpeed.getInstance().speed, swing), new BoardMatcher.ResetPieceAction(), Actions.run(new androidx.core.content.res.a_2(boardSolver3, pendingCount, 6))));
                    }
                }
            }
            // A shuffle drops any current selection and hides the pulse layer.
            final SelectionMarker selectionMarker = this.selectionMarker;
            selectionMarker.row = -1;
            selectionMarker.col = -1;
            selectionMarker.setVisible(false);
            this.effectLayer.hide();
            return true;
        }
        // No layout was accepted, so nothing moved and the id is returned right away.
        this.scoreCounter.releaseId(pendingCount);
        return false;
    }

    /**
     * Fills the board for the level in LevelManager and sets up every helper that depends on the
     * layout, so it must run after a level is loaded: it reads boardCols, boardRows, cellValues
     * and the level's move components. Gems are created from the stored layout when hasShuffled is
     * set, otherwise all at random, then positioned. The bonus listener for the level is
     * registered and notified, Fall gets its type limits, spawn tables and routes, and the slot
     * grid and matchable flags start from the new board.
     */
    public final void refreshBoard() {
        // The shake spring pulls back to wherever the board sits now, starting at full stiffness.
        this.originX = this.getX();
        this.originY = this.getY();
        this.shakeScale = 1.0f;
        this.cascadeMode = LevelManager.isCandyLogic();
        // doubleBomb is on when the level uses candy logic or the experiment override for
        // IS_DOUBLE_BOMB returns true; false is passed as the default.
        this.doubleBomb = (LevelManager.instance.candyLogic || (Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "IS_DOUBLE_BOMB"));
        final BoardMatcher boardSolver = this.boardSolver;
        // Layout path: each active cell's stored value gives a type code and a colour code for the
        // gem it starts with.
        if (LevelManager.instance.hasShuffled) {
            final boolean doubleBomb = getInstance().doubleBomb;
            int n2 = 0;
            for (int i = 0; i < LevelManager.instance.boardCols; ++i) {
                for (int n3 = 0; n3 < LevelManager.instance.boardRows; ++n3) {
                    boardSolver.marked[i][n3] = false;
                    boardSolver.randomized[i][n3] = false;
                    if (LevelManager.isCellActive(i, n3)) {
                        // The type code is bits 21 to 27 of the cell value and the colour code
                        // bits 18 to 20. For a value of 0x240000, the type is (0x240000 &
                        // 0xFE00000) >> 21 = 1 and the colour is (0x240000 & 0x1C0000) >> 18 = 1.
                        int n4 = (LevelManager.instance.cellValues[i][n3] & 0xFE00000) >> 21;
                        // Code 30 leaves the cell without a gem; code 31 makes a random-colour gem
                        // that joins the shuffle pool; any other code is applied as the gem's
                        // type.
                        if (n4 != 30) {
                            final Gem spawnGem = getInstance().spawnGem(i, n3);
                            final Actor cell = getInstance().getCell(i, n3);
                            spawnGem.setPosition(cell.getX(), cell.getY());
                            if (n4 != 31) {
                                if (doubleBomb && n4 == 1) {
                                    n4 = 9;
                                }
                                spawnGem.setType(n4);
                                final int n5 = (LevelManager.instance.cellValues[i][n3] & 0x1C0000) >> 18;
                                // Colour code 7 on a gem that has a colour keeps the random colour
                                // from spawnGem and marks the cell randomized; each such gem that
                                // canShuffle allows is counted in n2. Gems without a colour take
                                // code 7 as given.
                                if (!UnitRules.hasColor(spawnGem) || n5 != 7) {
                                    spawnGem.setColorType(n5);
                                }
                                if (n5 == 7 && UnitRules.hasColor(spawnGem)) {
                                    boardSolver.randomized[i][n3] = true;
                                    if (UnitRules.canShuffle(spawnGem)) {
                                        ++n2;
                                    }
                                }
                            }
                            else {
                                boardSolver.marked[i][n3] = true;
                                boardSolver.shufflePool.add(spawnGem);
                            }
                        }
                    }
                }
            }
            // With at most one pool gem and no counted random-colour gem, no shuffle is tried: a
            // single pool gem is recoloured at random until hasMatch(false) is true, then the pool
            // is cleared. Otherwise a shuffle is attempted; if it fails, every code-31 gem is
            // recoloured, put back in the pool and reshuffled until the solver finds a move and
            // hasMatch(false) holds.
            if (boardSolver.shufflePool.size() <= 1 && n2 <= 0) {
                if (boardSolver.shufflePool.size() > 0) {
                    while (!boardSolver.hasMatch(false)) {
                        ((Gem) boardSolver.shufflePool.get(0)).setColorType(MathUtils.random(LevelManager.instance.levelIndex - 1));
                    }
                    boardSolver.shufflePool.clear();
                }
            }
            else if (!boardSolver.shuffleUntilValid(true)) {
                while (!boardSolver.solver.hasPossibleMove() || !boardSolver.hasMatch(false)) {
                    for (int j = 0; j < LevelManager.instance.boardCols; ++j) {
                        for (int n5 = 0; n5 < LevelManager.instance.boardRows; ++n5) {
                            if (LevelManager.isCellActive(j, n5) && (LevelManager.instance.cellValues[j][n5] & 0xFE00000) >> 21 == 31) {
                                final Gem gem = getInstance().getCell(j, n5).gem;
                                gem.setColorType(MathUtils.random(LevelManager.instance.levelIndex - 1));
                                boardSolver.shufflePool.add(gem);
                                boardSolver.marked[j][n5] = true;
                            }
                        }
                    }
                    boardSolver.shuffleUntilValid(true);
                }
            }
        }
        else {
            // Fresh path: every active cell that canPlay() is marked first, then a random gem is
            // spawned for each marked cell into the pool, and shuffleUntilValid arranges them.
            for (int k = 0; k < LevelManager.instance.boardCols; ++k) {
                for (int n6 = 0; n6 < LevelManager.instance.boardRows; ++n6) {
                    final Tile cell2 = getInstance().getCell(k, n6);
                    boardSolver.randomized[k][n6] = false;
                    if (cell2.active && cell2.canPlay()) {
                        boardSolver.marked[k][n6] = true;
                    }
                    else {
                        boardSolver.marked[k][n6] = false;
                    }
                }
            }
            for (int l = 0; l < LevelManager.instance.boardCols; ++l) {
                for (int n7 = 0; n7 < LevelManager.instance.boardRows; ++n7) {
                    if (boardSolver.marked[l][n7]) {
                        final Gem spawnGem2 = getInstance().spawnGem(l, n7);
                        boardSolver.shufflePool.add(spawnGem2);
                    }
                }
            }
            boardSolver.shuffleUntilValid(true);
        }
        // Whichever path filled the board, every gem is made fully opaque and snapped onto its
        // cell.
        for (int n8 = 0; n8 < LevelManager.instance.boardCols; ++n8) {
            for (int n9 = 0; n9 < LevelManager.instance.boardRows; ++n9) {
                final Tile cell3 = getInstance().getCell(n8, n9);
                final Gem gem2 = cell3.gem;
                if (gem2 != null) {
                    gem2.getColor().a = 1.0f;
                    gem2.setPosition(cell3.getX(), cell3.getY());
                }
            }
        }
        this.lockLayer.setVisible(true);
        // The registry is created on first use and keeps one listener per bonus kind. The kind
        // comes from the level's colorTypes; ordinals 0 to 3 map to Flip, Object, Score and
        // Multiple_Collect, and a listener is made only when that kind has none yet, so later
        // loads reuse it. The listener registered for the kind then gets onBoardLoaded(this).
        if (ListenerRegistry.instance == null) {
            ListenerRegistry.instance = new ListenerRegistry();
        }
        final ListenerRegistry registry = ListenerRegistry.instance;
        if (!registry.listeners.containsKey(com.mbridge.msdk.video.signal.communication.a_2.a(LevelManager.instance.colorTypes))) {
            switch (com.mbridge.msdk.video.signal.communication.a_2.a(LevelManager.instance.colorTypes).ordinal()) {
                case 3: {
                    registry.listeners.put(BonusType.Multiple_Collect, new BonusBoardListener());
                    break;
                }
                case 2: {
                    registry.listeners.put(BonusType.Score, new GoalCheckListener());
                    break;
                }
                case 1: {
                    registry.listeners.put(BonusType.Object, new BonusBoardListener());
                    break;
                }
                case 0: {
                    registry.listeners.put(BonusType.Flip, new BonusBoardListener());
                    break;
                }
            }
        }
        ((BoardListener) registry.listeners.get(com.mbridge.msdk.video.signal.communication.a_2.a(LevelManager.instance.colorTypes))).onBoardLoaded(this);
        // Fall gets the level's per-type limits, and the nine column slots lose their previous
        // spawn tables and route queues; a table's entry list is emptied by resetting its head,
        // tail and size before the slot is nulled.
        final Fall fall = Fall.getInstance();
        fall.distributionLimits = LevelManager.instance.blockerCountsView;
        fall.typeCounts.clear();
        int index = 0;
        while (true) {
            final LevelManager.LevelPathResolver levelResolver = LevelManager.levelResolver;
            if (index >= 9) {
                break;
            }
            final PoolHolder table = fall.distributionTables[index];
            if (table != null) {
                final NodeList entries = table.entryPool;
                entries.head = null;
                entries.tail = null;
                entries.size = 0;
            }
            final Collection queue = fall.pendingGems[index];
            if (queue != null) {
                queue.clear();
            }
            fall.distributionTables[index] = null;
            fall.pendingGems[index] = null;
            ++index;
        }
        // Counts the cells of the starting layout that carry each type code with a limit. Spawn
        // rules below are dropped for codes whose starting count already reaches the limit. This
        // parse uses >>>, which gives the same code as >> above because bit 31 is masked off.
        final int[][] cellValues = LevelManager.instance.cellValues;
        for (int n10 = 0; n10 < cellValues.length; ++n10) {
            for (int n11 = 0; n11 < cellValues[0].length; ++n11) {
                final int n12 = (cellValues[n10][n11] & 0xFE00000) >>> 21;
                if (fall.distributionLimits.keySet().contains(n12)) {
                    final int count = fall.typeCounts.containsKey(n12) ? ((Integer) fall.typeCounts.get(n12)).intValue() : 0;
                    fall.typeCounts.put(n12, count + 1);
                }
            }
        }
        // Spawn rules are the Sprite2 entries among the level's move components, gathered in order
        // before use.
        fall.hasDistributionRules = false;
        final List<Component> rules = LevelManager.instance.pendingMovesView;
        List<Sprite2> spawnRules = null;
        for (int n13 = 0; n13 < rules.size(); ++n13) {
            final Component rule = rules.get(n13);
            if (rule instanceof Sprite2) {
                if (spawnRules == null) {
                    spawnRules = new LinkedList<Sprite2>();
                }
                spawnRules.add((Sprite2) rule);
            }
        }
        if (spawnRules != null) {
            for (int n14 = 0; n14 < spawnRules.size(); ++n14) {
                final Sprite2 spawnRule = spawnRules.get(n14);
                // A rule whose type code has a limit is dropped when the starting count is at or
                // over it; with a limit of 2 and two such cells at the start, that code is never
                // added to a spawn table.
                final int n15 = (spawnRule.cellValue & 0xFE00000) >>> 21;
                if (fall.distributionLimits.containsKey(n15)) {
                    final int limit = fall.distributionLimits.get(n15).intValue();
                    if ((fall.typeCounts.containsKey(n15) ? ((Integer) fall.typeCounts.get(n15)).intValue() : 0) >= limit) {
                        continue;
                    }
                }
                // Each set bit of the 16-bit column mask names a column: mask 0b101 gives columns
                // 0 and 2.
                final short columnMask = spawnRule.columnMask;
                final LinkedList<Integer> columns = new LinkedList<Integer>();
                for (int n16 = 0; n16 < 16; ++n16) {
                    if ((columnMask >> n16 & 0x1) == 0x1) {
                        columns.add(n16);
                    }
                }
                final short weight = spawnRule.weight;
                for (int n17 = 0; n17 < columns.size(); ++n17) {
                    final int column = columns.get(n17);
                    final LevelManager.LevelPathResolver levelResolver2 = LevelManager.levelResolver;
                    // Only columns 0 to 8 get entries; each column's table is created on first use
                    // and gets one weighted entry holding the rule's cell value.
                    if (column < 9) {
                        if (fall.distributionTables[column] == null) {
                            fall.distributionTables[column] = new PoolHolder<Integer>(-1);
                        }
                        final PoolHolder table = fall.distributionTables[column];
                        final float entryWeight = weight;
                        final Integer value = spawnRule.cellValue;
                        // entries without a positive weight are never drawn
                        if (!(entryWeight <= 0.0f)) {
                            final PoolHolder.Entry entry = Pools.obtain(PoolHolder.Entry.class);
                            entry.key = entryWeight;
                            entry.entryValue = value;
                            table.entryPool.add(entry);
                        }
                    }
                }
                // Set for every rule that passes the limit check, even if its weight or columns
                // added no entry.
                fall.hasDistributionRules = true;
            }
        }
        // Routes are the Route entries among the move components. Each path element packs two
        // bytes: the low byte is the first Point argument and the high byte the second, so 0x0302
        // gives Point(2, 3). The list becomes the queue in fall.pendingGems at index from, and a
        // later route with the same from replaces an earlier one.
        final List<Component> rules2 = LevelManager.instance.pendingMovesView;
        List<Route> routes = null;
        for (int n18 = 0; n18 < rules2.size(); ++n18) {
            final Component rule = rules2.get(n18);
            if (rule instanceof Route) {
                if (routes == null) {
                    routes = new LinkedList<Route>();
                }
                routes.add((Route) rule);
            }
        }
        if (routes != null) {
            routes.size();
            for (int n19 = 0; n19 < routes.size(); ++n19) {
                final Route route = routes.get(n19);
                final byte from = route.from;
                final Queue<Point>[] queues = fall.pendingGems;
                final LinkedList<Point> list3 = new LinkedList<Point>();
                final Iterator iterator = route.path.iterator();
                while (iterator.hasNext()) {
                    final short n20 = (Short) iterator.next();
                    list3.add(new Point((byte) n20, (byte) (n20 >> 8 & 0xFF)));
                }
                queues[from] = list3;
            }
        }
        // Rebuilds the slot view from the new board: slots inside the 9 by 11 cell area take that
        // cell's gem, the rest are null, and every slot carries stamp 0.
        final TileGrid gemSlotGrid = this.gemSlotGrid;
        gemSlotGrid.stamp = 0L;
        gemSlotGrid.clear();
        for (int n21 = 0; n21 < TileGrid.gridCols; ++n21) {
            for (int n22 = 0; n22 < TileGrid.gridRows; ++n22) {
                final LevelManager.LevelPathResolver levelResolver3 = LevelManager.levelResolver;
                if (n21 < 9 && n22 < 11) {
                    gemSlotGrid.tiles[n21][n22] = getInstance().getCell(n21, n22).gem;
                    gemSlotGrid.stamps[n21][n22] = gemSlotGrid.stamp;
                }
                else {
                    gemSlotGrid.tiles[n21][n22] = null;
                    gemSlotGrid.stamps[n21][n22] = gemSlotGrid.stamp;
                }
            }
        }
        // Starting matchable flags for the new board, computed with isFilledCell.
        final MatchFinder matchFinder = this.matchFinder;
        for (int n23 = 0; n23 < LevelManager.instance.boardCols; ++n23) {
            for (int n24 = 0; n24 < LevelManager.instance.boardRows; ++n24) {
                matchFinder.matchable[n23][n24] = isFilledCell(matchFinder.board.getCell(n23, n24));
            }
        }
        // Drops leftover frame time so the new level starts on a step boundary.
        this.frameAccumulator = 0.0f;
    }

    /**
     * Bounds test against the level's own size, boardCols by boardRows, unlike isInside, which
     * asks the cell grid.
     */
    public final boolean isInsideBoard(final int n, final int n2) {
        return n >= 0 && n < LevelManager.instance.boardCols && n2 >= 0 && n2 < LevelManager.instance.boardRows;
    }

    /**
     * Does nothing while hidden, not even banking time. The first step takes min(1/60, delta) and
     * the rest is banked; whole 1/60 s steps then run while the bank exceeds 1/60. With delta 0.05
     * the first step is 1/60 and the bank becomes about 0.0333, so one more step runs, and about
     * 1/60 stays for the next frame because the test is strictly greater. Child actors advance
     * inside updateBoard, not here.
     */
    @Override
    public final void act(final float n) {
        if (this.isVisible()) {
            // run the board in fixed steps of 1/60 s
            final float min = Math.min(0.016666668f, n);
            this.frameAccumulator = n - min + this.frameAccumulator;
            this.updateBoard(min);
            while (this.frameAccumulator > 0.016666668f) {
                this.updateBoard(0.016666668f);
                this.frameAccumulator -= 0.016666668f;
            }
        }
    }

    /**
     * Delegates to the cell grid's own bounds test.
     */
    @Override
    public final boolean isInside(final int n, final int n2) {
        return this.cellGrid.isInside(n, n2);
    }

    /**
     * True only for the cell the selection marker currently holds, so it asks whether a cell is
     * selected, not whether it could be.
     */
    @Override
    public final boolean isSelectable(final int n, final int n2) {
        if (this.isInside(n, n2)) {
            final SelectionMarker selectionMarker = this.selectionMarker;
            if (selectionMarker.row == n && selectionMarker.col == n2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the marker only onto a cell that isSelectableCell accepts; the first coordinate goes
     * to marker.row and is placed with columnToX, the second to marker.col with rowToY. Resetting
     * elapsed restarts the marker's timing. Any other cell leaves the marker as it was.
     */
    @Override
    public final void select(final int n, final int n2) {
        if (this.isInside(n, n2) && isSelectableCell(this.getCell(n, n2))) {
            final SelectionMarker selectionMarker = this.selectionMarker;
            selectionMarker.row = n;
            selectionMarker.col = n2;
            selectionMarker.setX(CellGrid.columnToX(n));
            selectionMarker.setY(CellGrid.rowToY(n2));
            selectionMarker.setVisible(true);
            selectionMarker.elapsed = 0.0f;
        }
    }

    /**
     * -1 in both fields is the empty state, which isSelectable never matches for in-range cells.
     */
    @Override
    public final void deselect() {
        final SelectionMarker selectionMarker = this.selectionMarker;
        selectionMarker.row = -1;
        selectionMarker.col = -1;
        selectionMarker.setVisible(false);
    }

    /**
     * Queues a swap between two cells when both are in the grid and the context allows it; nothing
     * moves until a later updateBoard step pops the request. The first cell goes into row and
     * pieceType, the second into column and count, and dirty false marks it as a player swap. An
     * id is taken now, so the board reads busy from the moment of the request.
     */
    @Override
    public final boolean requestSwap(final int n, final int n2, final int n3, final int n4) {
        final CellStateHolder inputHandler = this.inputHandler;
        if (inputHandler.board.isInside(n, n2) && inputHandler.board.isInside(n3, n4) && inputHandler.context.canSwap(n, n2, n3, n4)) {
            final CellStateHolder.PoolableCellState state = Pools.obtain(CellStateHolder.PoolableCellState.class);
            state.row = n;
            state.pieceType = n2;
            state.column = n3;
            state.count = n4;
            state.dirty = false;
            state.effectId = getInstance().getPendingCount();
            inputHandler.pool.add(state);
            return true;
        }
        return false;
    }

    /**
     * One fixed step of board logic, in this order: take at most one queued swap and play it as a
     * booster combo or a swap animation; advance child actors; run the merge queue; refill falling
     * columns while the blackout is hidden; move the board under the shake spring; tick the
     * gravity and resize gates; find and resolve lines of three; apply per-cell effects and
     * rebuild the slot grid; show a pending hint once the board is idle.
     */
    public final void updateBoard(final float n) {
        if (!this.isVisible()) {
            return;
        }
        final CellStateHolder inputHandler = this.inputHandler;
        // Only one request per step; pop() gives null when the queue is empty.
        final CellStateHolder.PoolableCellState swapRequest = (CellStateHolder.PoolableCellState) inputHandler.pool.pop();
        if (swapRequest != null) {
            final Tile n2 = inputHandler.board.getCell(swapRequest.row, swapRequest.pieceType);
            final Tile n3 = inputHandler.board.getCell(swapRequest.column, swapRequest.count);
            // A request whose cells no longer pass isSwappable, such as a cell that has lost its
            // gem, is just freed below.
            if (isSwappable(n2) && isSwappable(n3)) {
                final Gem gem = n2.gem;
                final Gem gem2 = n3.gem;
                final boolean dirty = swapRequest.dirty;
                // The swap burst sits midway between the two gems and is scaled 2.5 times; its
                // rotation is 0 for a mostly vertical pair and 90 otherwise. Centres (100,100) and
                // (100,180) differ by 80 in y and 0 in x, so the rotation is 0.
                if (SwapAnimator.animating) {
                    final VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.swapEffectPool.obtain();
                    effect.reset();
                    effect.scaleEffect(2.5f, 2.5f, 100.0f);
                    effect.setPosition((gem2.getCenterX() + gem.getCenterX()) / 2.0f, (gem2.getCenterY() + gem.getCenterY()) / 2.0f);
                    float n4;
                    if (Math.abs(gem.getCenterY() - gem2.getCenterY()) > Math.abs(gem.getCenterX() - gem2.getCenterX())) {
                        n4 = 0.0f;
                    }
                    else {
                        n4 = 90.0f;
                    }
                    for (int i = 0; i < effect.getEmitters().size; ++i) {
                        ((VelnedexParticleEmitter) effect.getEmitters().get(i)).getRotation().setActive(true);
                        ((VelnedexParticleEmitter) effect.getEmitters().get(i)).getRotation().setLow(0.0f, 0.0f);
                        ((VelnedexParticleEmitter) effect.getEmitters().get(i)).getRotation().setHigh(n4, n4);
                    }
                    GameScreen.instance.hintGroup.addEffect(effect);
                }
                final LevelScreen swapListener = (LevelScreen) SwapAnimator.listener;
                // Player swaps (dirty false) run every task in the screen's mainThreadQueue; the
                // loop does not remove them, so the queue is left as it was.
                if (!dirty) {
                    final Iterator<Runnable> iterator = swapListener.mainThreadQueue.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().run();
                    }
                }
                // When the helper that reads colorTypes returns 1, a player swap shows the
                // tutorial with LevelStats.getRemainingMoves() + 1.
                if (com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 1 && !dirty) {
                    swapListener.showTutorial(LevelStats.getRemainingMoves() + 1);
                }
                // b records that the pair was consumed as a booster combo; it decides between the
                // combo path, which scores and calls onSwapResult, and a plain swap animation.
                boolean b = false;
                // Combo dispatch: a type-4 gem on either side goes to ParticleEffects with the
                // type-4 gem passed first; a type-5 gem on either side goes to the last else;
                // every other pair is handled type by type below.
                if (UnitRules.isBoosterCombo(gem, gem2)) {
                    final int type = gem.type;
                    if (type == 4) {
                        ParticleEffects.playEffect(gem, gem2, true);
                        b = true;
                    }
                    else {
                        final int type2 = gem2.type;
                        if (type2 == 4) {
                            ParticleEffects.playEffect(gem2, gem, true);
                            b = true;
                        }
                        else if (type2 != 5 && type != 5) {
                            // A type-9 gem paired with a line gem goes to the else branch below.
                            // Every other pair without types 4 or 5 is checked type by type.
                            if ((type2 != 9 || !UnitRules.isLineType(type)) && (gem.type != 9 || !UnitRules.isLineType(gem2.type))) {
                                // n10 is WaveAction.spawn's fourth argument and 3 - n10 its fifth;
                                // it stays 2 when the two gems share a column and becomes 1
                                // otherwise.
                                int n10 = 2;
                                // Two type-1 gems: a full spawn on the first gem's cell plus
                                // partial spawns on each of its four diagonal cells that lies on
                                // the board, then one wave from (x-1, y-1) with 3 and 3. The four
                                // boolean flags differ per diagonal, and on an edge or corner cell
                                // only the in-range diagonals are used.
                                if (gem.type == 1) {
                                    final int type4 = gem2.type;
                                    if (type4 == 1) {
                                        final int cellX2 = gem.getCellX();
                                        final int cellY2 = gem.getCellY();
                                        if (cellX2 > 0 && cellY2 + 1 < LevelManager.instance.boardRows) {
                                            PieceSpawner.spawnAtCell(cellX2 - 1, cellY2 + 1, true, false, true, false);
                                        }
                                        if (cellX2 + 1 < LevelManager.instance.boardCols && cellY2 + 1 < LevelManager.instance.boardRows) {
                                            PieceSpawner.spawnAtCell(cellX2 + 1, cellY2 + 1, false, true, true, false);
                                        }
                                        if (cellX2 > 0 && cellY2 > 0) {
                                            PieceSpawner.spawnAtCell(cellX2 - 1, cellY2 - 1, true, false, false, true);
                                        }
                                        if (cellX2 + 1 < LevelManager.instance.boardCols && cellY2 > 0) {
                                            PieceSpawner.spawnAtCell(cellX2 + 1, cellY2 - 1, false, true, false, true);
                                        }
                                        PieceSpawner.spawnAtCell(cellX2, cellY2, true, true, true, true);
                                        SoundPlayer.playSound(54);
                                        WaveAction.spawn(gem, cellX2 - 1, cellY2 - 1, 3, 3);
                                        b = true;
                                    }
                                    else if (type4 == 2 || type4 == 3) {
                                        final int n6 = gem.getCellX();
                                        final int n7 = gem.getCellY();
                                        final int n8 = gem2.getCellX();
                                        final int n9 = gem2.getCellY();
                                        EffectSpawner.spawnEffect(n8, n9, n6 == n8);
                                        PieceSpawner.spawnAtCell(n6, n7, true, true, true, true);
                                        SoundPlayer.playSound(53);
                                        SoundPlayer.playSound(54);
                                        if (n6 != n8) {
                                            n10 = 1;
                                        }
                                        WaveAction.spawn(gem, Math.min(n6, n8), Math.min(n7, n9), n10, 3 - n10);
                                        b = true;
                                    }
                                }
                                else if (gem.type == 2 || gem.type == 3) {
                                    final int type4 = gem2.type;
                                    if (type4 == 1) {
                                        final int n6 = gem.getCellX();
                                        final int n7 = gem.getCellY();
                                        final int n8 = gem2.getCellX();
                                        final int n9 = gem2.getCellY();
                                        EffectSpawner.spawnEffect(n6, n7, n6 == n8);
                                        PieceSpawner.spawnAtCell(n8, n9, true, true, true, true);
                                        SoundPlayer.playSound(53);
                                        SoundPlayer.playSound(54);
                                        if (n6 != n8) {
                                            n10 = 1;
                                        }
                                        WaveAction.spawn(gem, Math.min(n6, n8), Math.min(n7, n9), n10, 3 - n10);
                                        b = true;
                                    }
                                    else if (type4 == 2 || type4 == 3) {
                                        int n11 = gem.getCellX();
                                        int n12 = gem.getCellY();
                                        if (getInstance().cascadeMode) {
                                            n11 = gem2.getCellX();
                                            n12 = gem2.getCellY();
                                        }
                                        EffectSpawner.spawnEffect(n11, n12, true);
                                        EffectSpawner.spawnEffect(n11, n12, false);
                                        SoundPlayer.playSound(53);
                                        WaveAction.spawn(gem, n11, n12, 1, 1);
                                        b = true;
                                    }
                                }
                                // Pairs that matched none of these cases leave b false and fall
                                // through to a plain swap; matched pairs lose both gems, each
                                // given a delayed effect lasting one swap duration.
                                if (b) {
                                    gem.onDestroy();
                                    gem2.onDestroy();
                                    gem.addDelayedEffectWithType(SwapAnimator.swapDuration, -1);
                                    gem2.addDelayedEffectWithType(SwapAnimator.swapDuration, -1);
                                }
                            }
                            else {
                                // Line gem plus type 9: spawns over the 3×3 around the second gem and
                                // sends waves to that cell and its four neighbours.
                                final int cellX = gem2.getCellX();
                                final int cellY = gem2.getCellY();
                                // The combo takes the firecracker before its pulse, which reports
                                // its removal where onDestroy does not, so it is reported here.
                                final Gem cracker = gem.type == 9 ? gem : gem2;
                                if (UnitRules.skipsRemovalEvent(cracker)) {
                                    ListenerRegistry.getListener().onObjectCleared(cracker, true);
                                }
                                gem.onDestroy();
                                gem2.onDestroy();
                                gem.addDelayedEffectWithType(SwapAnimator.swapDuration, -1);
                                gem2.addDelayedEffectWithType(SwapAnimator.swapDuration, -1);
                                PieceSpawner.spawnAtCell(cellX, cellY, true, true, true, true);
                                if (cellX > 0 && cellY + 1 < LevelManager.instance.boardRows) {
                                    PieceSpawner.spawnAtCell(cellX - 1, cellY + 1, true, false, true, false);
                                }
                                if (cellX + 1 < LevelManager.instance.boardCols && cellY + 1 < LevelManager.instance.boardRows) {
                                    PieceSpawner.spawnAtCell(cellX + 1, cellY + 1, false, true, true, false);
                                }
                                if (cellX > 0 && cellY > 0) {
                                    PieceSpawner.spawnAtCell(cellX - 1, cellY - 1, true, false, false, true);
                                }
                                if (cellX + 1 < LevelManager.instance.boardCols && cellY > 0) {
                                    PieceSpawner.spawnAtCell(cellX + 1, cellY - 1, false, true, false, true);
                                }
                                // Waves: the centre gets 1 and 1, the cells above and below 1 and
                                // 0, and the cells left and right 0 and 1.
                                WaveAction.spawn(gem, cellX, cellY, 1, 1);
                                WaveAction.spawn(gem, cellX, cellY + 1, 1, 0);
                                WaveAction.spawn(gem, cellX, cellY - 1, 1, 0);
                                WaveAction.spawn(gem, cellX - 1, cellY, 0, 1);
                                WaveAction.spawn(gem, cellX + 1, cellY, 0, 1);
                                SoundPlayer.playSound(54);
                                b = true;
                            }
                        }
                        else {
                            // Type-5 pair: BonusEffects works on the type-5 gem's cell with the
                            // other gem's type, while the other gem's cell is scheduled to drop
                            // after 0.25 s and the gem itself animates onto the type-5 cell. When
                            // both are type 5, this first branch runs.
                            if (type2 == 5) {
                                BonusEffects.spawn(0, type, gem2.cell);
                                gem.cell.scheduleDrop(0.25f);
                                gem.setSelected(true);
                                gem.addAction(SwapAnimator.buildSwapAnimation(gem2.cell, false));
                            }
                            else {
                                BonusEffects.spawn(0, type2, gem.cell);
                                gem2.cell.scheduleDrop(0.25f);
                                gem2.setSelected(true);
                                gem2.addAction(SwapAnimator.buildSwapAnimation(gem.cell, false));
                            }
                            final Tile cell2 = gem2.cell;
                            // A cell with either of the two low underFlags bits set gets an extra
                            // enqueue(0.1, null); the cells are read from the gems, which the
                            // model has not moved yet.
                            if ((cell2.underFlags & 0x3) >> 0 > 0) {
                                cell2.enqueue(0.1f, null);
                            }
                            final Tile cell1 = gem.cell;
                            if ((cell1.underFlags & 0x3) >> 0 > 0) {
                                cell1.enqueue(0.1f, null);
                            }
                            // A firecracker taken by the plane is reported here, as in the line
                            // gem branch above.
                            final Gem other = type2 == 5 ? gem : gem2;
                            if (other.type == 9 && UnitRules.skipsRemovalEvent(other)) {
                                ListenerRegistry.getListener().onObjectCleared(other, true);
                            }
                            gem.onDestroy();
                            gem2.onDestroy();
                            gem.addDelayedEffectWithType(SwapAnimator.swapDuration, -1);
                            gem2.addDelayedEffectWithType(SwapAnimator.swapDuration, -1);
                            b = true;
                        }
                    }
                    // Combo score is both gems' values plus comboScore(true): with gem scores of
                    // 50 and 50 and a combo score of 100, 200 is added.
                    if (b) {
                        final int comboScore = Physics.comboScore(true);
                        final int score = Physics.gemScore(gem) + comboScore;
                        Physics.addScore(Physics.gemScore(gem2) + score);
                    }
                }
                // Plain swap: a pooled SwapAnimator owns the pair and holds its own pending id,
                // and reversed copies dirty. Both gems are highlighted and selected and point to
                // it through pendingEffect.
                if (!b) {
                    final SwapAnimator swapAnimator = Pools.obtain(SwapAnimator.class);
                    swapAnimator.firstPiece = gem;
                    swapAnimator.secondPiece = gem2;
                    swapAnimator.reversed = dirty;
                    swapAnimator.effectId = getInstance().getPendingCount();
                    final Gem firstPiece = swapAnimator.firstPiece;
                    firstPiece.setHighlighted(true);
                    firstPiece.setSelected(true);
                    firstPiece.pendingEffect = swapAnimator;
                    final Gem secondPiece = swapAnimator.secondPiece;
                    secondPiece.setHighlighted(true);
                    secondPiece.setSelected(true);
                    secondPiece.pendingEffect = swapAnimator;
                    // The first gem is raised in drawing order so it passes over the second. Only
                    // its sequence runs checkAction and swapAction after the move, so that
                    // follow-up runs once per swap.
                    swapAnimator.firstPiece.toFront();
                    swapAnimator.firstSwapAction = Actions.sequence(SwapAnimator.buildSwapAnimation(swapAnimator.secondPiece.cell, true), swapAnimator.checkAction, swapAnimator.swapAction);
                    swapAnimator.secondSwapAction = SwapAnimator.buildSwapAnimation(swapAnimator.firstPiece.cell, false);
                    swapAnimator.firstPiece.addAction(swapAnimator.firstSwapAction);
                    swapAnimator.secondPiece.addAction(swapAnimator.secondSwapAction);
                    // The model swaps cells now while the actors are still animating; both cells
                    // are read before either setGem call, so each gem gets the other's original
                    // cell.
                    final Tile cell = swapAnimator.firstPiece.cell;
                    final Gem secondPiece2 = swapAnimator.secondPiece;
                    final Tile cell2 = secondPiece2.cell;
                    cell.setGem(secondPiece2);
                    cell2.setGem(swapAnimator.firstPiece);
                }
                else {
                    // A consumed combo skips the animator and reports straight to the listener
                    // with the dirty flag.
                    SwapAnimator.listener.onSwapResult(gem, gem2, dirty);
                }
            }
            // The request goes back to its pool in every case, including one that was dropped.
            Pools.free(swapRequest);
        }
        // Child actors advance only after this step's new actions are attached, so a swap or combo
        // starts moving on the same step.
        super.act(n);
        // Merge queue: on the first step after activation, an id is taken into lastIndex and every
        // pending gem is selected and given flag 256; paused keeps this from repeating. Further
        // work waits until lastTime is 0 and the blackout is hidden.
        final MergeAction.EffectQueue queue = MergeAction.queue;
        if (queue.active) {
            if (!queue.paused) {
                queue.lastIndex = getInstance().getPendingCount();
                for (GemEntry gemEntry = (GemEntry) queue.pending.head; gemEntry != null; gemEntry = (GemEntry) gemEntry.next) {
                    gemEntry.gem.setSelected(true);
                    gemEntry.gem.addFlag(256);
                }
                queue.paused = true;
            }
            if (queue.lastTime == 0 && !getInstance().isAnimating()) {
                final NodeList pending = queue.pending;
                if (pending.size > 0) {
                    // Finds the highest row among pending gems without flag 4 and how many such
                    // gems sit in it; gems in rows 2, 5 and 5 give lastRow 5 and a count of 2.
                    // Only that row is handled now, and lower rows wait until lastTime is back to
                    // 0. If every pending gem has flag 4, the count is 0 and nothing happens this
                    // step.
                    GemEntry gemEntry3 = (GemEntry) pending.head;
                    int lastRow = -1;
                    int lastTime2 = 0;
                    // count the gems that are not falling in the highest row
                    while (gemEntry3 != null) {
                        if (!gemEntry3.gem.hasFlags(4)) {
                            final int row = gemEntry3.gem.cell.row;
                            if (row > lastRow) {
                                lastRow = row;
                                lastTime2 = 1;
                            }
                            else if (row == lastRow) {
                                ++lastTime2;
                            }
                        }
                        gemEntry3 = (GemEntry) gemEntry3.next;
                    }
                    queue.lastTime = lastTime2;
                    GemEntry gemEntry5 = (GemEntry) queue.pending.head;
                    // Walks the list from the head, handling gems whose cell is in lastRow until
                    // the count runs out; entries in other rows are passed over and stay pending.
                    // Every handled entry leaves the pending list.
                    while (lastTime2 > 0) {
                        final GemEntry gemEntry6 = gemEntry5;
                        final Gem entryGem = gemEntry6.gem;
                        if (entryGem.cell.row == lastRow) {
                            final MergeAction mergeAction = (MergeAction) entryGem.behavior;
                            final Tile cell3 = mergeAction.owner.cell;
                            final Tile above = cell3.getAbove();
                            // A gem trades places with the gem above only when that cell exists
                            // and has a gem, neither gem has flag 4, and the upper gem's added is
                            // false. The trade plays fly_up, swaps the two actors' order in their
                            // parent, bounces them past each other and swaps the cells in the
                            // model at once; the runnable after the first bounce gets a fresh
                            // pending id.
                            if (above != null && above.gem != null && !mergeAction.owner.hasFlags(4) && !above.gem.hasFlags(4) && !above.gem.added) {
                                mergeAction.effect.createEntry(1, "fly_up", false);
                                ++mergeAction.activeCount;
                                SoundPlayer.playSound(189);
                                MergeAction.queue.enqueuePair(cell3.gem, above.gem);
                                final Gem gem3 = cell3.gem;
                                final Gem gem4 = above.gem;
                                final int pendingId = getInstance().getPendingCount();
                                gem3.getParent().getChildren().swap(gem3.getParent().getChildren().indexOf(gem3, true), gem3.getParent().getChildren().indexOf(gem4, true));
                                gem3.addAction(Actions.sequence(MergeAction.createBounce(gem4.cell, true), Actions.run(new com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(mergeAction, gem3, gem4, pendingId))));
                                gem4.addAction(MergeAction.createBounce(gem3.cell, false));
                                final Tile cell4 = gem3.cell;
                                final Tile cell5 = gem4.cell;
                                cell4.setGem(gem4);
                                cell5.setGem(gem3);
                            }
                            else {
                                // No trade: the gem is queued with no partner and its share of
                                // lastTime is taken off here.
                                MergeAction.queue.enqueuePair(cell3.gem, null);
                                --MergeAction.queue.lastTime;
                            }
                            final GemEntry next = (GemEntry) gemEntry6.next;
                            queue.pending.remove(gemEntry6);
                            --lastTime2;
                            gemEntry5 = next;
                        }
                        else {
                            gemEntry5 = (GemEntry) gemEntry6.next;
                        }
                    }
                }
                else {
                    // Pending list empty: the queue shuts down, gives back the id taken at
                    // activation, unselects finished gems and clears their flag 256, and returns
                    // the finished entries to their pool.
                    queue.paused = false;
                    queue.active = false;
                    getInstance().addBonusTurns(queue.lastIndex);
                    queue.lastIndex = -1;
                    for (GemEntry gemEntry7 = (GemEntry) queue.finished.head; gemEntry7 != null; gemEntry7 = (GemEntry) gemEntry7.next) {
                        gemEntry7.gem.setSelected(false);
                        gemEntry7.gem.clearFlag(256);
                    }
                    while (queue.finished.size > 0) {
                        Pools.free((GemEntry) queue.finished.pop());
                    }
                }
            }
        }
        // ParticleActor runs only on steps where the blackout is hidden.
        ParticleActor.enabled = false;
        if (!this.isAnimating()) {
            ParticleActor.enabled = true;
            // Refill pass. Items are indexed row first. For each column in pendingColumns order, a
            // falling item is freed when its gem is gone, lacks flag 4 or has no cell. If the
            // cell's own gem has flag 4 while the item still holds a gem, the cell and both gems
            // are logged through Analytics before the item is freed.
            final GemBoard gemSpawner = this.gemSpawner;
            final TileGrid slotGrid = getInstance().gemSlotGrid;
            for (int k = 0; k < LevelManager.instance.boardCols; ++k) {
                final int intValue2 = gemSpawner.pendingColumns.get(k).intValue();
                for (int n15 = 0; n15 < LevelManager.instance.boardRows; ++n15) {
                    final GemBoard.FallingGemItem item = gemSpawner.getItem(n15, intValue2);
                    if (item != null) {
                        final Gem itemActor = item.actor;
                        if (itemActor == null || !itemActor.hasFlags(4) || item.actor.cell == null) {
                            final Tile cell6 = getInstance().getCell(intValue2, n15);
                            final Gem cellGem = cell6.gem;
                            if (cellGem != null && cellGem.hasFlags(4) && gemSpawner.getItem(n15, intValue2).actor != null) {
                                Analytics.instance.logMessage("cell: " + cell6);
                                Analytics.instance.logMessage("gem: " + cell6.gem);
                                final Gem actor = gemSpawner.getItem(n15, intValue2).actor;
                                Analytics.instance.logMessage("falling gem: " + actor);
                                Analytics.instance.logMessage("falling gem isFalling: " + actor.hasFlags(4));
                                Analytics.instance.logMessage("falling gem cell: " + actor.cell);
                            }
                            GemBoard.itemPool.free(item);
                            gemSpawner.setItem(n15, intValue2, null);
                        }
                    }
                    // From row 1 up, a gem whose slot lookup lands inside the slot grid is
                    // settled, with the flag true when it lacks flag 4.
                    if (n15 >= 1) {
                        final Tile cell7 = getInstance().getCell(intValue2, n15);
                        final Gem gem5 = cell7.gem;
                        if (gem5 != null) {
                            slotGrid.findCell(gem5, gemSpawner.tmpPoint);
                            if (gemSpawner.tmpPoint.y < TileGrid.gridRows) {
                                gemSpawner.settle(cell7, !gem5.hasFlags(4));
                            }
                        }
                    }
                }
            }
            // Fills each column from its height down: the scan stops at the first cell that has a
            // gem or is not settled, and new gems go in every row above it. Height 8 with rows 8,
            // 7 and 6 empty and settled and a gem in row 5 gives new gems in rows 6 to 8. A
            // negative height skips the column.
            for (int l = 0; l < LevelManager.instance.boardCols; ++l) {
                final int n16 = gemSpawner.columnHeights[l];
                if (n16 >= 0) {
                    int n18;
                    for (n18 = n16; n18 >= 0; --n18) {
                        final Tile cell8 = getInstance().getCell(l, n18);
                        if (cell8.gem != null || !GemBoard.isSettled(cell8)) {
                            break;
                        }
                    }
                    // n19 is the lowest row to fill; if the scan runs past row 0, the whole column
                    // from row 0 to its height is filled.
                    final int n19 = n18 + 1;
                    final TileGrid spawnGrid = getInstance().gemSlotGrid;
                    for (int n20 = n19; n20 <= n16; ++n20) {
                        final Tile cell9 = getInstance().getCell(l, n20);
                        // The spawn y starts at the column's offset but is raised to one cell
                        // above the first gem found scanning the slot grid down from its top row,
                        // stopping above the column's height. With cell scale 80 and that gem at y
                        // 900, n21 becomes max(offset, 980).
                        float n21 = gemSpawner.columnOffsets[l];
                        final TileGrid lookupGrid = getInstance().gemSlotGrid;
                        int n22 = TileGrid.gridRows;
                        // spawn above the lowest gem still hanging over this column
                        while (true) {
                            --n22;
                            if (n22 < gemSpawner.columnHeights[l] + 1) {
                                break;
                            }
                            final Actor tile = lookupGrid.tileAt(l, n22);
                            if (tile != null) {
                                n21 = Math.max(n21, LevelManager.getCellScale() + tile.getY());
                                break;
                            }
                        }
                        // A gem is created only in an active cell and when its start row is below
                        // 11.
                        final int t = CellGrid.toRow(n21);
                        if (cell9.active) {
                            final LevelManager.LevelPathResolver levelResolver4 = LevelManager.levelResolver;
                            if (t < 11) {
                                // The new item starts at speed 0 and takes the speed of an item
                                // one row below that is already moving (negative speed), checking
                                // straight below, then below-left, then below-right, so new gems
                                // join a fall already under way.
                                final Gem spawnGem = Fall.getInstance().spawnGem(l, n20);
                                spawnGem.minDistance = gemSpawner.columnOffsets[cell9.column];
                                spawnGem.active2 = true;
                                spawnGem.setX(cell9.getX());
                                spawnGem.setY(n21);
                                gemSpawner.setItem(n20, l, (GemBoard.FallingGemItem) GemBoard.itemPool.obtain());
                                final GemBoard.FallingGemItem item2 = gemSpawner.getItem(n20, l);
                                item2.actor = spawnGem;
                                item2.speed = 0.0f;
                                gemSpawner.getItem(n20, l).occupy(l, n20);
                                spawnGrid.place(spawnGem);
                                if (n20 > 0 && gemSpawner.getItem(n20 - 1, l) != null && gemSpawner.getItem(n20 - 1, l).speed < 0.0f) {
                                    gemSpawner.getItem(n20, l).speed = gemSpawner.getItem(n20 - 1, l).speed;
                                }
                                else if (n20 > 0 && l > 0 && gemSpawner.getItem(n20 - 1, l - 1) != null && gemSpawner.getItem(n20 - 1, l - 1).speed < 0.0f) {
                                    gemSpawner.getItem(n20, l).speed = gemSpawner.getItem(n20 - 1, l - 1).speed;
                                }
                                else if (n20 > 0 && l < LevelManager.instance.boardCols - 1 && gemSpawner.getItem(n20 - 1, l + 1) != null && gemSpawner.getItem(n20 - 1, l + 1).speed < 0.0f) {
                                    gemSpawner.getItem(n20, l).speed = gemSpawner.getItem(n20 - 1, l + 1).speed;
                                }
                            }
                        }
                    }
                }
            }
            // Advances every falling item by this step's time, and b2 is set when any item still
            // has a gem. The scan covers column indices 0 to pendingColumns.size - 1 and rows 0 to
            // 10, freeing items whose gem is gone.
            boolean b2 = false;
            final Array pendingColumns = gemSpawner.pendingColumns;
            for (int n23 = 0; n23 < pendingColumns.size; ++n23) {
                for (int n24 = 0; n24 < 11; ++n24) {
                    final LevelManager.LevelPathResolver levelResolver5 = LevelManager.levelResolver;
                    final GemBoard.FallingGemItem item3 = gemSpawner.getItem(n24, n23);
                    if (item3 != null) {
                        if (item3.actor == null) {
                            GemBoard.itemPool.free(item3);
                            gemSpawner.setItem(n24, n23, null);
                        }
                        else {
                            item3.update(n);
                            b2 = true;
                        }
                    }
                }
            }
            // With nothing falling, the column order is reshuffled for the next refill.
            if (!b2) {
                pendingColumns.shuffle();
            }
        }
        else if (!this.keepShaking) {
            // Blackout visible: the x impulse is dropped unless keepShaking asks to hold it.
            this.shakeStrength = 0.0f;
        }
        // Shake spring step: each axis gets an impulse of hopSpeed times its amplitude with a
        // random sign. The new velocity is the old one times (1 - bounceFactor), plus (origin -
        // position) × bounceScale × shakeScale, plus the impulse; with no impulse, zero velocity
        // and the board 10 units right of origin, it becomes 10 × bounceScale × shakeScale toward
        // the origin.
        final float n25 = GameConstants.hopSpeed * (Math.random() < 0.5 ? 1 : -1) * this.shakeStrength;
        final float n26 = GameConstants.hopSpeed * (Math.random() < 0.5 ? 1 : -1) * this.shakeDecay;
        final float velocityX = this.velocityX;
        this.velocityX = (this.originX - this.getX()) * GameConstants.bounceScale * this.shakeScale + n25 - this.velocityX * GameConstants.bounceFactor + velocityX;
        final float velocityY = this.velocityY;
        this.velocityY = (this.originY - this.getY()) * GameConstants.bounceScale * this.shakeScale + n26 - this.velocityY * GameConstants.bounceFactor + velocityY;
        // If the next position would leave the ±15 box, stiffness halves until startShake or
        // refreshBoard restores it; the position is clamped to the box either way.
        if (this.getX() + this.velocityX > this.originX + 15.0f || this.getX() + this.velocityX < this.originX - 15.0f || this.getY() + this.velocityY > this.originY + 15.0f || this.getY() + this.velocityY < this.originY - 15.0f) {
            this.shakeScale *= 0.5f;
        }
        this.setX(MathUtils.clamp(this.getX() + this.velocityX, this.originX - 15.0f, this.originX + 15.0f));
        this.setY(MathUtils.clamp(this.getY() + this.velocityY, this.originY - 15.0f, this.originY + 15.0f));
        // Both amplitudes shrink by shakeDamping each step.
        this.shakeStrength *= this.shakeDamping;
        this.shakeDecay *= this.shakeDamping;
        // The slot grid is emptied here and refilled by register() at the end of the step.
        this.gemSlotGrid.clear();
        // The gravity and resize effects are gated to once per 1/60 s of step time: time is
        // banked, and enabled is set for this step only when the bank reaches 1/60, which is then
        // subtracted. A short first step of 0.01 s leaves enabled false and 0.01 banked.
        final GravityEffect animTimer = this.animTimer;
        final float gravity = animTimer.gravity + n;
        animTimer.gravity = gravity;
        animTimer.enabled = false;
        if (gravity >= 0.016666668f) {
            animTimer.enabled = true;
            animTimer.gravity = gravity - 0.016666668f;
        }
        final ResizeEffect animTimer2 = this.animTimer2;
        final float rate = animTimer2.amount + n;
        animTimer2.amount = rate;
        animTimer2.enabled = false;
        if (rate >= 0.016666668f) {
            animTimer2.enabled = true;
            animTimer2.amount = rate - 0.016666668f;
        }
        // Match work runs only when GameScreen's state is neither 3 nor 10 and no popup is open.
        final int state = GameScreen.instance.state;
        if (state != 3 && state != 10 && PopupManager.getInstance().isEmpty()) {
            // Queued types in freeSlots go onto random plain gems: the candidates are shuffled,
            // then walked from the end so that removeIndex does not skip the next one, each plain
            // non-releasing gem taking the last queued type. The candidates are cleared
            // afterwards, whether or not every type found a gem.
            final GemGroup gemPool = this.gemPool;
            if (gemPool.freeSlots.size() > 0) {
                gemPool.gemPool.shuffle();
                for (int n27 = gemPool.gemPool.size - 1; n27 >= 0 && gemPool.freeSlots.size() > 0; --n27) {
                    final Gem value2 = gemPool.gemPool.get(n27);
                    if (value2 != null && !value2.isReleasing() && value2.type == 0) {
                        value2.setType(gemPool.freeSlots.pop().intValue());
                        gemPool.gemPool.removeIndex(n27);
                    }
                }
            }
            gemPool.gemPool.clear();
            // markMatches runs first; then cascadeMode hands detection to
            // matchFinder.findMatches(), while the other mode scans here.
            this.fieldRenderer.markMatches();
            if (this.cascadeMode) {
                this.matchFinder.findMatches();
            }
            else {
                final MatchFinder matchFinder = this.matchFinder;
                // Vertical pass: each column is read from row 0 upward; a run of equal colours
                // among matchable cells is measured by advancing n31 past its end, so runs never
                // overlap. Runs of 3 or more become a pooled group. Colours A, A, A, B in a
                // four-row column give a run of 3 ending with n31 at 3, and rows 0, 1 and 2 are
                // added. Starts above boardRows - 3 are not tried, since no run of 3 fits there.
                for (int n28 = 0; n28 < LevelManager.instance.boardCols; ++n28) {
                    for (int n29 = 0; n29 < LevelManager.instance.boardRows; ++n29) {
                        matchFinder.matchable[n28][n29] = isFilledCell(matchFinder.board.getCell(n28, n29));
                    }
                }
                for (int n30 = 0; n30 < LevelManager.instance.boardCols; ++n30) {
                    int n31 = 0;
                    while (n31 <= LevelManager.instance.boardRows - 3) {
                        if (matchFinder.matchable[n30][n31]) {
                            final int colorType = matchFinder.board.getCell(n30, n31).gem.colorType;
                            int n32 = 1;
                            while (true) {
                                ++n31;
                                if (n31 >= LevelManager.instance.boardRows || !matchFinder.matchable[n30][n31] || matchFinder.board.getCell(n30, n31).gem.colorType != colorType) {
                                    break;
                                }
                                ++n32;
                            }
                            if (n32 >= 3) {
                                final MatchGroup boardScanner = (BoardScanner) BoardScanner.POOL.obtain();
                                matchFinder.matches.add(boardScanner);
                                while (n32 > 0) {
                                    boardScanner.addTile(matchFinder.board.getCell(n30, n31 - n32).gem);
                                    --n32;
                                }
                            }
                        }
                        else {
                            ++n31;
                        }
                    }
                }
                // Horizontal pass: a run member already in another group through gemLink pulls
                // that whole group into this one, which is removed from the list and told
                // onResolved; members already in this group are skipped and free ones are added.
                // An L or T shape therefore ends up as one group.
                for (int n33 = 0; n33 < LevelManager.instance.boardRows; ++n33) {
                    int n34 = 0;
                    while (n34 <= LevelManager.instance.boardCols - 3) {
                        if (matchFinder.matchable[n34][n33]) {
                            final int colorType2 = matchFinder.board.getCell(n34, n33).gem.colorType;
                            int n35 = 1;
                            while (true) {
                                ++n34;
                                if (n34 >= LevelManager.instance.boardCols || !matchFinder.matchable[n34][n33] || matchFinder.board.getCell(n34, n33).gem.colorType != colorType2) {
                                    break;
                                }
                                ++n35;
                            }
                            if (n35 >= 3) {
                                final MatchGroup boardScanner2 = (BoardScanner) BoardScanner.POOL.obtain();
                                matchFinder.matches.add(boardScanner2);
                                while (n35 > 0) {
                                    final Gem gem6 = matchFinder.board.getCell(n34 - n35, n33).gem;
                                    final MatchGroup gemLink = gem6.gemLink;
                                    if (gemLink != null) {
                                        // merge the crossing horizontal group into this one
                                        if (gemLink != boardScanner2) {
                                            matchFinder.matches.removeValue((BoardScanner) gemLink, true);
                                            final MatchGroup gemLink2 = gem6.gemLink;
                                            if (gemLink2 == boardScanner2) {
                                                throw new AssertionError();
                                            }
                                            for (final Gem gem7 : gemLink2.tiles) {
                                                gem7.gemLink = boardScanner2;
                                                boardScanner2.tiles.add(gem7);
                                            }
                                            gemLink2.onResolved();
                                        }
                                    }
                                    else {
                                        boardScanner2.addTile(gem6);
                                    }
                                    --n35;
                                }
                            }
                        }
                        else {
                            ++n34;
                        }
                    }
                }
                // Every group left is popped and resolved within this same step.
                while (!matchFinder.matches.isEmpty()) {
                    matchFinder.matches.pop().resolve();
                }
            }
        }
        // The level's bonus listener gets a tick every step, even when match work was skipped.
        ListenerRegistry.getListener().onUpdate();
        // Per cell: gravity and resize are applied, and the cell is registered back into the slot
        // grid that was emptied earlier in the step.
        for (int n36 = 0; n36 < LevelManager.instance.boardCols; ++n36) {
            for (int n37 = 0; n37 < LevelManager.instance.boardRows; ++n37) {
                final Tile cell10 = this.cellGrid.getCell(n36, n37);
                this.animTimer.applyGravity(cell10);
                this.animTimer2.applyResize(cell10);
                this.gemSlotGrid.register(cell10);
            }
        }
        // A pending hint is shown once, on the first step the board is idle; skipNext is cleared
        // on every idle step.
        final HintFinder hintController = this.hintController;
        if (hintController.board.isBoardIdle()) {
            if (hintController.pending) {
                hintController.showHint();
                hintController.pending = false;
            }
            hintController.skipNext = false;
        }
    }

    public final Tile getCell(final int n, final int n2) {
        return this.cellGrid.getCell(n, n2);
    }

    /**
     * Takes a gem from the pool, sizes it to one cell, centres its origin, clears flags and type,
     * and gives it a random colour from 0 to levelIndex - 1 inclusive, so levelIndex 5 gives 0 to
     * 4. The gem is set into the cell and added to the gem layer, but its position is left to the
     * caller.
     */
    public final Gem spawnGem(final int n, final int n2) {
        final GemGroup gemPool = this.gemPool;
        final Gem gem = Pools.obtain(Gem.class);
        gem.setSize(LevelManager.getCellScale(), LevelManager.getCellScale());
        gem.setOrigin(1);
        gem.flags = 0;
        gem.setType(0);
        gem.setColorType(MathUtils.random(LevelManager.instance.levelIndex - 1));
        gemPool.board.getCell(n, n2).setGem(gem);
        gemPool.layer.addActor(gem);
        return gem;
    }

    /**
     * Fills treeMap with the board's actors bucketed by priority through insertActorByPriority;
     * the map is cleared first, and lower keys come first when it is iterated. Each cell adds its
     * tile, its gem, or nothing, under one of three rule sets: type-4 gems, candy-logic levels
     * with active goals, and everything else. b adds 20 for eligible booster gems under the
     * candy-logic rules.
     */
    public final void fillActorMap(final TreeMap<Integer, Array<Actor>> treeMap, final boolean b) {
        treeMap.clear();
        // b2 is true when any of three timeCache checks finds a positive count; b3 when iconCache
        // entry 1 is positive.
        final boolean b2 = (LevelStats.timeCache.containsKey(14) && ((Integer) LevelStats.timeCache.get(1000014)).intValue() > 0) || (LevelStats.timeCache.containsKey(15) && ((Integer) LevelStats.timeCache.get(1000015)).intValue() > 0) || (LevelStats.timeCache.containsKey(39) && ((Integer) LevelStats.timeCache.get(1000039)).intValue() > 0);
        final boolean b3 = LevelStats.iconCache.containsKey(1) && ((Integer) LevelStats.iconCache.get(1)).intValue() > 0;
        for (int i = 0; i < LevelManager.instance.boardCols; ++i) {
            for (int j = 0; j < LevelManager.instance.boardRows; ++j) {
                final Tile cell = this.cellGrid.getCell(i, j);
                Actor actor = cell;
                final Gem value = cell.gem;
                int priority = 10;
                // Type-4 gems always go in as gems: key 6 when b3 holds and the cell has either
                // low underFlags bit set, otherwise -4.
                if (value != null && value.type == 4) {
                    if (!b3 || (cell.underFlags & 0x3) >> 0 <= 0) {
                        priority = 0;
                    }
                    priority -= 4;
                    insertActorByPriority(priority, value, treeMap);
                }
                else if (LevelManager.isCandyLogic() && (b2 || b3)) {
                    int n2;
                    if (b3 && (cell.underFlags & 0x3) >> 0 > 0) {
                        n2 = 10;
                    }
                    else {
                        n2 = 0;
                    }
                    if (value != null) {
                        final Tile boardCell = value.getBoardCell();
                        if (!b3 || boardCell == null || (0x3 & boardCell.underFlags) >> 0 <= 0) {
                            priority = 0;
                        }
                        final boolean b4 = cell.canAct() && cell.gem != null && cell.gem.canMatch();
                        if (b4) {
                            if (b && UnitRules.isBoosterType(value.type) && !UnitRules.isExcludedType(value.type)) {
                                priority += 20;
                                if (!b3) {
                                    actor = value;
                                }
                                insertActorByPriority(priority, actor, treeMap);
                            }
                            else if (UnitRules.canShuffle(value) && (!UnitRules.isBooster(value) || value.type == 5)) {
                                priority += 3;
                                if (!b3) {
                                    actor = value;
                                }
                                insertActorByPriority(priority, actor, treeMap);
                            }
                            else {
                                priority += 2;
                                if (!b3) {
                                    actor = value;
                                }
                                insertActorByPriority(priority, actor, treeMap);
                            }
                        }
                        else if (Assets.isUpper(cell.upperType)) {
                            priority += 3;
                            if (!b3) {
                                actor = value;
                            }
                            insertActorByPriority(priority, actor, treeMap);
                        }
                        else {
                            ++priority;
                            if (!b3) {
                                actor = value;
                            }
                            insertActorByPriority(priority, actor, treeMap);
                        }
                    }
                    else if (cell.active && cell.hasUpper()) {
                        insertActorByPriority(n2, actor, treeMap);
                    }
                    else if (cell.active) {
                        --n2;
                        insertActorByPriority(n2, actor, treeMap);
                    }
                }
                else {
                    // Default rules: a cell with any underFlags goes in as its tile with key 2
                    // when bits 0x7C are set, or when underFlags is exactly 1 on a cell with upper
                    // type 0; nothing else is added for it.
                    final int underFlags = cell.underFlags;
                    if (underFlags != 0) {
                        if (((underFlags & 0x7C) != 0x0) || (cell.upperType == 0 && (underFlags & 0x3) >> 0 > 0 && 1 == underFlags)) {
                            insertActorByPriority(2, actor, treeMap);
                        }
                    }
                    else {
                        // A cell with an upper type other than 29 goes in as its tile, with key 2
                        // when the itemCache goal for that upper type is positive and 1 otherwise,
                        // and its gem is skipped. Upper types 3 to 5 share goal 3, and types 8 to
                        // 15 also count goal 15.
                        if (cell.hasUpper()) {
                            final int upperType = cell.upperType;
                            if (upperType != 29) {
                                boolean b5;
                                switch (upperType) {
                                    case 1:
                                    case 2:
                                    case 6:
                                    case 7:
                                    case 16:
                                    case 17:
                                    case 19:
                                    case 21:
                                    case 23:
                                    case 24:
                                    case 25:
                                    case 26:
                                    case 27:
                                    case 28:
                                    case 29:
                                    case 30:
                                    case 39:
                                    case 40:
                                    case 41:
                                    case 42:
                                    case 44:
                                    case 45:
                                    case 46:
                                    case 47:
                                    case 48:
                                    case 49:
                                    case 50:
                                    case 51: {
                                        b5 = LevelStats.itemCache.containsKey(upperType) && ((Integer) LevelStats.itemCache.get(upperType)).intValue() > 0;
                                        break;
                                    }
                                    case 3:
                                    case 4:
                                    case 5: {
                                        b5 = LevelStats.itemCache.containsKey(3) && ((Integer) LevelStats.itemCache.get(3)).intValue() > 0;
                                        break;
                                    }
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                    case 14:
                                    case 15: {
                                        b5 = (LevelStats.itemCache.containsKey(upperType) && ((Integer) LevelStats.itemCache.get(upperType)).intValue() > 0) || (LevelStats.itemCache.containsKey(15) && ((Integer) LevelStats.itemCache.get(15)).intValue() > 0);
                                        break;
                                    }
                                    default: {
                                        b5 = false;
                                        break;
                                    }
                                }
                                if (b5) {
                                    insertActorByPriority(2, actor, treeMap);
                                }
                                else if (cell.upperType != 0) {
                                    insertActorByPriority(1, actor, treeMap);
                                }
                                if ((cell.underFlags & 0x3) >> 0 > 0 && LevelStats.iconCache.containsKey(1) && ((Integer) LevelStats.iconCache.get(1)).intValue() > 0) {
                                    if (upperType != 0) {
                                        insertActorByPriority(3, actor, treeMap);
                                        continue;
                                    }
                                    insertActorByPriority(2, actor, treeMap);
                                    continue;
                                }
                                if (cell.underFlags != 0) {
                                    insertActorByPriority(1, actor, treeMap);
                                }
                                continue;
                            }
                        }
                        // Gems: typed gems get key 2 when their timeCache goal is positive (type
                        // 18 looks up 19) and they are not type 5, -2 when they are other
                        // boosters, else 1. Plain gems get key 2 when their colour's moveNames
                        // entry is positive, else 1.
                        if (value != null) {
                            int type = value.type;
                            final int colorType = value.colorType;
                            if (type != 0) {
                                if (type == 18) {
                                    type = 19;
                                }
                                final boolean b9 = LevelStats.timeCache.containsKey(type) && ((Integer) LevelStats.timeCache.get(type)).intValue() > 0;
                                if (b9 && value.type != 5) {
                                    insertActorByPriority(2, value, treeMap);
                                }
                                else if (UnitRules.isBooster(value) && value.type != 5) {
                                    insertActorByPriority(-2, value, treeMap);
                                }
                                else {
                                    insertActorByPriority(1, value, treeMap);
                                }
                            }
                            else {
                                final int underFlags2 = cell.underFlags;
                                if (cell.upperType == 0 && (underFlags2 & 0x3) >> 0 > 0 && b3) {
                                    insertActorByPriority(3, actor, treeMap);
                                }
                                else if (LevelStats.moveNames.containsKey(colorType) && ((Integer) LevelStats.moveNames.get(colorType)).intValue() > 0) {
                                    insertActorByPriority(2, value, treeMap);
                                }
                                else {
                                    insertActorByPriority(1, value, treeMap);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties the board without touching the level. Pooled objects held by queues (swap requests,
     * tweens, trails, entities) go back to their pools, the fixed 9 by 11 cells are
     * re-initialised, gem layers, walls and counters are emptied, and scoreCounter is cleared so
     * isBoardIdle no longer waits on old ids. refreshBoard has to run before the board holds gems
     * again.
     */
    public final void reset() {
        this.clearActions();
        this.shakeStrength = 0.0f;
        this.velocityX = 0.0f;
        this.velocityY = 0.0f;
        // Position goes back to the shake origin with the spring at rest.
        this.setPosition(this.originX, this.originY);
        final SelectionMarker selectionMarker = this.selectionMarker;
        selectionMarker.row = -1;
        selectionMarker.col = -1;
        selectionMarker.setVisible(false);
        this.effectLayer.hide();
        this.hintLayer.reset();
        this.overlayLayer.reset();
        this.hintLayer.clear();
        this.overlayLayer.clear();
        final CellStateHolder inputHandler = this.inputHandler;
        // Queued swap requests are dropped and freed; the ids they held go away with
        // scoreCounter.clear() below.
        while (inputHandler.pool.head != null) {
            Pools.free(inputHandler.pool.pop());
        }
        this.gemSpawner.clearAll();
        final Iterator<EvraRix.PoolItem> items = this.tweenQueue.items.iterator();
        while (items.hasNext()) {
            final EvraRix.PoolItem poolItem = items.next();
            items.remove();
            Pools.free(poolItem);
        }
        this.boardModel.selected = null;
        final HintFinder hintController = this.hintController;
        hintController.pending = false;
        hintController.skipNext = false;
        hintController.noHints = false;
        final CellGrid cellGrid = this.cellGrid;
        Pools.get(Entity.class).clear();
        ((Array) cellGrid.entities).clear();
        cellGrid.changed = false;
        // Always 9 by 11 cells, whatever the current level's size.
        for (int i = 0; i < 9; ++i) {
            final LevelManager.LevelPathResolver levelResolver = LevelManager.levelResolver;
            for (int j = 0; j < 11; ++j) {
                final LevelManager.LevelPathResolver levelResolver2 = LevelManager.levelResolver;
                ((Tile[][]) cellGrid.cells)[i][j].init();
            }
        }
        final GemGroup gemPool = this.gemPool;
        GemGroup.clearGroup(gemPool.layer);
        GemGroup.clearGroup(gemPool.overlay);
        gemPool.gemPool.clear();
        Pools.get(app.effect2.Component.class).clear();
        gemPool.freeSlots.clear();
        gemPool.gemPool.clear();
        final WallOverlay lockLayer = this.lockLayer;
        for (int k = 0; k < lockLayer.horizontalWalls.length; ++k) {
            Arrays.fill(lockLayer.horizontalWalls[k], false);
        }
        for (int l = 0; l < lockLayer.verticalWalls.length; ++l) {
            Arrays.fill(lockLayer.verticalWalls[l], false);
        }
        this.animTimer.gravity = 0.0f;
        this.animTimer2.amount = 0.0f;
        for (int n = 0; n < ParticleEffects.counts.length; ++n) {
            ParticleEffects.counts[n] = 0;
        }
        BonusSkipper.getInstance().hide();
        PulseController.getInstance().reset();
        final Iterator<TrailActor> trails = TrailActor.activeTrails.iterator();
        while (trails.hasNext()) {
            final TrailActor trailActor = trails.next();
            trails.remove();
            Pools.free(trailActor);
        }
        // Each set in use is emptied and put on the free list once, skipped if it is already
        // there.
        for (final HashSet<Gem> set : SetPool.inUse) {
            set.clear();
            if (!SetPool.free.contains(set)) {
                SetPool.free.add(set);
            }
        }
        SetPool.inUse.clear();
        // Hiding the blackout makes isAnimating() false again.
        this.blackoutActor.setVisible(false);
        this.blackoutCounter.clear();
        this.scoreCounter.clear();
        this.frameAccumulator = 0.0f;
    }

    /**
     * Builds a new Array of plain (type 0) gems on selectable cells that are not releasing, column
     * by column.
     */
    public final Array collectGemsOfType() {
        final Array array = new Array();
        for (int i = 0; i < LevelManager.instance.boardCols; ++i) {
            for (int j = 0; j < LevelManager.instance.boardRows; ++j) {
                final Gem gem = this.getCell(i, j).gem;
                if (gem != null && gem.type == 0 && isSelectableCell(this.getCell(i, j)) && !gem.isReleasing()) {
                    array.add(gem);
                }
            }
        }
        return array;
    }

    /**
     * Picks a random start cell and returns the first active cell found scanning rows from there,
     * with columns wrapping within each row and rows wrapping to 0 after the last. On a 3 by 3
     * board starting at column 2, row 1, the order is (2,1), (0,1), (1,1), (2,2), (0,2), (1,2),
     * (2,0), (0,0), (1,0). If no cell is active, the start cell is returned even though it is
     * inactive.
     */
    public final Tile findRandomCell() {
        final int nextInt = MathUtils.random.nextInt(LevelManager.instance.boardRows);
        final int nextInt2 = MathUtils.random.nextInt(LevelManager.instance.boardCols);
        for (int i = nextInt; i < LevelManager.instance.boardRows; ++i) {
            for (int j = nextInt2; j < LevelManager.instance.boardCols; ++j) {
                if (this.getCell(j, i).active) {
                    return this.getCell(j, i);
                }
            }
            for (int k = 0; k < nextInt2; ++k) {
                if (this.getCell(k, i).active) {
                    return this.getCell(k, i);
                }
            }
        }
        for (int l = 0; l < nextInt; ++l) {
            for (int n = nextInt2; n < LevelManager.instance.boardCols; ++n) {
                if (this.getCell(n, l).active) {
                    return this.getCell(n, l);
                }
            }
            for (int n2 = 0; n2 < nextInt2; ++n2) {
                if (this.getCell(n2, l).active) {
                    return this.getCell(n2, l);
                }
            }
        }
        return this.getCell(nextInt2, nextInt);
    }

    /**
     * Picks uniformly among plain, non-releasing gems and returns null when there are none.
     */
    public final Gem getRandomGem() {
        this.pendingGems.clear();
        for (int i = 0; i < LevelManager.instance.boardCols; ++i) {
            for (int j = 0; j < LevelManager.instance.boardRows; ++j) {
                final Gem gem = this.getCell(i, j).gem;
                if (gem != null && gem.type == 0 && !gem.isReleasing()) {
                    this.pendingGems.add(gem);
                }
            }
        }
        if (this.pendingGems.isEmpty()) {
            return null;
        }
        // MathUtils.random(n) is inclusive, so every index from 0 to size - 1 can be drawn.
        return this.pendingGems.get(MathUtils.random(this.pendingGems.size() - 1));
    }

    /**
     * The blackout's visibility doubles as the board's busy-animation flag.
     */
    public final boolean isAnimating() {
        return this.blackoutActor.isVisible();
    }

    /**
     * Idle needs no blackout, no held scoreCounter ids, a settled slot grid with no pending bonus,
     * and no line of three anywhere. The last check uses the same column-then-row scan as
     * updateBoard, stopping at the first run found, and rewrites matchFinder.matchable as it goes.
     */
    public final boolean isBoardIdle() {
        if (!this.isAnimating() && !this.scoreCounter.hasIds()) {
            final TileGrid gemSlotGrid = this.gemSlotGrid;
            if (gemSlotGrid.settled && !gemSlotGrid.hasBonus) {
                final MatchFinder matchFinder = this.matchFinder;
                for (int i = 0; i < LevelManager.instance.boardCols; ++i) {
                    for (int j = 0; j < LevelManager.instance.boardRows; ++j) {
                        matchFinder.matchable[i][j] = isFilledCell(matchFinder.board.getCell(i, j));
                    }
                }
                // the board is idle only when no line of three is left to resolve
                boolean found = false;
                columns:
                for (int k = 0; k < LevelManager.instance.boardCols; ++k) {
                    int n = 0;
                    while (n <= LevelManager.instance.boardRows - 3) {
                        if (matchFinder.matchable[k][n]) {
                            final int colorType = matchFinder.board.getCell(k, n).gem.colorType;
                            int run = 1;
                            while (true) {
                                ++n;
                                if (n >= LevelManager.instance.boardRows || !matchFinder.matchable[k][n] || matchFinder.board.getCell(k, n).gem.colorType != colorType) {
                                    break;
                                }
                                ++run;
                            }
                            // A single run of 3 in any column settles the answer, and the row pass
                            // is skipped.
                            if (run >= 3) {
                                found = true;
                                break columns;
                            }
                        }
                        else {
                            ++n;
                        }
                    }
                }
                if (!found) {
                    rows:
                    for (int l = 0; l < LevelManager.instance.boardRows; ++l) {
                        int n2 = 0;
                        while (n2 <= LevelManager.instance.boardCols - 3) {
                            if (matchFinder.matchable[n2][l]) {
                                final int colorType2 = matchFinder.board.getCell(n2, l).gem.colorType;
                                int run2 = 1;
                                while (true) {
                                    ++n2;
                                    if (n2 >= LevelManager.instance.boardCols || !matchFinder.matchable[n2][l] || matchFinder.board.getCell(n2, l).gem.colorType != colorType2) {
                                        break;
                                    }
                                    ++run2;
                                }
                                if (run2 >= 3) {
                                    found = true;
                                    break rows;
                                }
                            }
                            else {
                                ++n2;
                            }
                        }
                    }
                }
                return !found;
            }
        }
        // Any of the cheaper checks failing reports busy without scanning.
        return false;
    }
}
