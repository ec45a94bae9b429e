/*
 * Turns pointer input on the game screen into board actions. A press maps its stage point to a
 * cell, then fires a pending powerup, tries a swap with a neighbour, or selects the cell; a later
 * drag past a threshold requests a swap in the dominant direction. Per-pointer arrays filled on
 * touchDown carry the start point and cell to touchDragged and touchUp, which reach this listener
 * through the touch focus an accepted press registers. When no moves are left, a press instead
 * fast-forwards the end-of-level bonus by stepping frames in a loop, or starts a pulse effect.
 */
package touch;

import com.applovin.exoplayer2.a.l_2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

import physics.Physics;
import app.screen.GameScreen;
import app.effect3.BonusSkipper;
import app.effect3.PulseController;
import app.bridge.GameConstants;
import app.level.GameState;
import app.level2.LevelManager;
import app.progress.LevelStats;
import game.powerup.PowerupGuide;
import game.victory.VictoryEffect;
import game.victory.VictoryEffects;
import trail.TrailActor;
import gem.Gem;
import actors.GameBoard;
import rules.UnitRules;
import grid.CellGrid;
import stage.GameStage;
import com.zentafen.three.game.MatchGame;

import java.util.Iterator;

public final class BoardTouchListener
        implements EventListener {
    /**
     * Pointers at or above this index are ignored; it also sizes every per-pointer array below.
     */
    private static final int TOUCH_POINTERS = 10;
    /**
     * Paired by index with DY to give the four orthogonal neighbour offsets that touchDown checks
     * for a swap into the pressed cell.
     */
    public static final int[] DX={-1, 1, 0, 0};
    public static final int[] DY={0, 0, -1, 1};
    /**
     * Cell under each pointer's press, used as the swap source when that pointer drags.
     */
    public int[] touchCellX = new int[TOUCH_POINTERS];
    public int[] touchCellY = new int[TOUCH_POINTERS];
    /**
     * Stage position of each press; drag distance is measured from here.
     */
    public float[] touchStartX = new float[TOUCH_POINTERS];
    public float[] touchStartY = new float[TOUCH_POINTERS];
    /**
     * Set when a press on a board cell may lead to a drag swap; cleared after a successful drag
     * swap, so one press yields at most one.
     */
    public boolean[] pressed = new boolean[TOUCH_POINTERS];
    /**
     * Set when the pressed cell already reported isSelectable on touchDown; touchUp then deselects
     * it.
     */
    public boolean[] blocked = new boolean[TOUCH_POINTERS];
    /**
     * Pointer whose press last called select; touchUp deselects only for this pointer.
     */
    public int activePointer;
    public Board board;
    public GameStage stage;

    /**
     * A null GameBoard falls back to UnitRules.defaultBoard.
     */
    public BoardTouchListener(GameBoard gameBoard) {
        board = gameBoard != null ? gameBoard : UnitRules.defaultBoard;
    }

    @Override
    public boolean handle(Event event) {
        boolean accepted = false;
        if (event instanceof InputEvent) {
            InputEvent inputEvent = (InputEvent) event;
            int cell;

            int pointer = inputEvent.getPointer();
            if (inputEvent.getPointer() < TOUCH_POINTERS) {
                float stageX = inputEvent.getStageX();
                float stageY = inputEvent.getStageY();
                switch (inputEvent.getType()) {
                    case touchDown:{
                        if (GameScreen.instance!=null) {
                            if (GameScreen.instance.stage!=null) {
                                // The stage is cached here so the touch focus call at the end of
                                // touchDown has it.
                                this.stage = (GameStage) GameScreen.instance.stage;
                                float rootX = stage.getRootX();
                                float rootY = stage.getRootY();

                                float boardX = GameScreen.instance.board.getX();
                                float boardDrawX = rootX + boardX;

                                float boardY = GameScreen.instance.board.getY();
                                float boardDrawY = rootY + boardY;

                                // Subtracting the stage root offset and the board position makes
                                // the point board-local before CellGrid turns it into a column and
                                // row; these may lie off the board, which isInside checks later.
                                int bX = CellGrid.toColumn(stageX - boardDrawX);
                                int bY = CellGrid.toRow(stageY - boardDrawY);

                                // With no moves left the press never reaches the board; it only
                                // drives the end-of-level sequence below.
                                if (!GameScreen.instance.hasMovesLeft()) {
                                    boolean x = false;
                                    // Skipping is considered only while the victory effect is
                                    // attached or the screen state is 7 to 9.
                                    if (GameScreen.instance.hudPanels.victoryEffect.hasParent() ||
                                            GameScreen.instance.state >= 7 && GameScreen.instance.state <= 9){
                                        x = BonusSkipper.canSkipBonus();
                                    }

                                    if(x){
                                        // Пропуск финального бонуса: игра досчитывается до конца сразу
                                        BonusSkipper skipper = BonusSkipper.getInstance();
                                        // Once active is set here, later presses pass over this
                                        // block, so the skip runs at most once; the game-data flag
                                        // must also allow it.
                                        if (!skipper.active && MatchGame.getGameData().getFlag("flag.allow.skip.finish.bonus")) {
                                            skipper.active = true;
                                            GameScreen screen = GameScreen.instance;
                                            if (screen != null) {
                                                VictoryEffects panels = screen.hudPanels;
                                                if (panels != null && panels.victoryEffect.hasParent()) {
                                                    VictoryEffect victoryEffect = GameScreen.instance.hudPanels.victoryEffect;
                                                    if (victoryEffect.hasParent()) {
                                                        // The pending state is read before remove(), then
                                                        // its callback gets the stored index and finished
                                                        // marks the effect done.
                                                        VictoryEffect.PendingState closer = victoryEffect.pending;
                                                        victoryEffect.remove();
                                                        VictoryEffects.Callback listener = closer.callback;
                                                        if (listener != null) {
                                                            listener.onComplete(closer.index);
                                                        }
                                                        victoryEffect.finished = true;
                                                    }
                                                }
                                            }
                                            // Steps frames until the screen is idle or gone. At
                                            // 10000 iterations it stops, and it steps once more on
                                            // the way out while the screen exists, so a screen
                                            // that never goes idle cannot hang the press.
                                            int steps = 0;
                                            while (true) {
                                                screen = GameScreen.instance;
                                                if (screen == null || screen.isIdle()) {
                                                    if (GameScreen.instance != null) {
                                                        GameScreen.instance.stepFrame();
                                                    }
                                                    break;
                                                }
                                                GameScreen.instance.stepFrame();
                                                if (steps >= 10000) {
                                                    GameScreen.instance.stepFrame();
                                                    break;
                                                }
                                                steps++;
                                            }
                                            screen = GameScreen.instance;
                                            if (screen != null) {
                                                GameState gameState = screen.gameState;
                                                gameState.active = true;
                                                // Only index 1 is acted on, and index 2 is set at
                                                // the end, so the conversion below runs once.
                                                if (gameState.index == 1) {
                                                    // The gem list is built and shuffled only when
                                                    // absent; an existing list is reused, so earlier
                                                    // pops stay consumed.
                                                    if (gameState.actors == null) {
                                                        gameState.actors = gameState.owner.collectGemsOfType();
                                                        gameState.actors.shuffle();
                                                    }
                                                    // Each active trail is completed at once: its
                                                    // callback runs before the trail is dropped through
                                                    // the iterator and handed back to the pool.
                                                    Iterator<TrailActor> iterator = TrailActor.activeTrails.iterator();
                                                    while (iterator.hasNext()) {
                                                        TrailActor trail = iterator.next();
                                                        l_2 callback = trail.completionListener;
                                                        if (callback != null) {
                                                            callback.a();
                                                        }
                                                        iterator.remove();
                                                        Pools.free(trail);
                                                    }
                                                    // Оставшиеся ходы превращаются в бонусные гемы
                                                    while (LevelStats.baseMoves > 0) {
                                                        LevelStats.baseMoves--;
                                                        Array<Gem> gems = gameState.actors;
                                                        Gem gem = gems.size == 0 ? null : gems.pop();
                                                        if (gem != null) {
                                                            gem.setType(MathUtils.randomBoolean() ? 2 : 3);
                                                        }
                                                        Physics.addScore(1000);
                                                    }
                                                    // Locks every cell that lies inside the board.
                                                    for (int cellX = 0; cellX < LevelManager.instance.boardCols; cellX++) {
                                                        for (int cellY = 0; cellY < LevelManager.instance.boardRows; cellY++) {
                                                            if (gameState.owner.isInside(cellX, cellY)) {
                                                                gameState.owner.getCell(cellX, cellY).setLocked(true);
                                                            }
                                                        }
                                                    }
                                                    gameState.index = 2;
                                                }
                                            }
                                            // Keeps stepping while not paused and the screen is
                                            // busy or in state 7 to 9, with the same 10000 cap and
                                            // one final step; a pause stops it without stepping.
                                            int finishSteps = 0;
                                            while (true) {
                                                if (GameScreen.instance != null && !LevelStats.paused
                                                        && (!GameScreen.instance.isIdle()
                                                        || GameScreen.instance.state >= 7 && GameScreen.instance.state <= 9)) {
                                                    GameScreen.instance.stepFrame();
                                                    if (finishSteps >= 10000) {
                                                        GameScreen.instance.stepFrame();
                                                        break;
                                                    }
                                                    finishSteps++;
                                                    continue;
                                                }
                                                if (GameScreen.instance != null && !LevelStats.paused) {
                                                    GameScreen.instance.stepFrame();
                                                }
                                                break;
                                            }
                                            // The overlay's actions are cleared and the overlay
                                            // removed once the level has been run forward.
                                            Actor hint = skipper.overlay;
                                            if (hint != null) {
                                                hint.clearActions();
                                                skipper.overlay.remove();
                                            }
                                        }
                                    } else {
                                        int state = GameScreen.instance.state;
                                        int level = MatchGame.getGameData().currentLevel;
                                        // Without a skip, a press in state 7 to 9 on a level at or
                                        // above GameConstants.tileTypes starts the pulse;
                                        // pulse.active keeps later presses from restarting it.
                                        if (state >= 7 && state <= 9 && level >= GameConstants.tileTypes) {
                                            PulseController pulse = PulseController.getInstance();
                                            if (!pulse.active) {
                                                // The pulse scales between 1.1 and 1.9 at the
                                                // screen's speedScale from offset 0, and its group
                                                // is detached.
                                                pulse.maxScale = 1.9F;
                                                pulse.minScale = 1.1F;
                                                pulse.multiplier = GameScreen.instance.speedScale;
                                                pulse.active = true;
                                                pulse.offset = 0.0F;
                                                Actor hint = pulse.group;
                                                if (hint != null) {
                                                    hint.remove();
                                                }
                                            }
                                        }
                                    }
                                } else{
                                    // A press dismisses the finger-click highlight if it is shown.
                                    if(GameScreen.instance.tutorialLayer.getFingerClickAnim().shown){
                                        GameScreen.instance.tutorialLayer.getFingerClickAnim().setHighlighted(false);
                                    }
                                    // While checkWin is true, only points the tutorial layer
                                    // allows, in root-relative coordinates, reach the board;
                                    // otherwise the press is not accepted.
                                    if (!GameScreen.instance.checkWin() || GameScreen.instance.tutorialLayer.isTouchable(stageX - rootX, stageY - rootY)) {
                                        // Both flags are reset per press, so state from an earlier
                                        // touch on this pointer does not carry over.
                                        pressed[pointer] = false;
                                        blocked[pointer] = false;

                                        // A pending powerup guide takes the press first: the
                                        // handler for guideItemId acts on the cell and the guide
                                        // is hidden, with no selection or swap.
                                        if (board.isInside(bX, bY) && PowerupGuide.getInstance().guideActive) {
                                            if(PowerupGuide.getInstance().guideActive){
                                                PowerupGuide.getInstance().powerupHandlers.get(PowerupGuide.getInstance().guideItemId).activate(bX,bY);
                                                PowerupGuide.hideGuide();
                                            }
                                            accepted = true;
                                        } else if (!board.isInside(bX, bY)) {
                                            board.deselect();
                                        } else {
                                            // If a neighbour reports isSelectable and agrees to
                                            // swap into this cell, the press ends there with
                                            // false, taking no touch focus and leaving both flags
                                            // cleared.
                                            for (cell = 0; cell < DX.length; ++cell) {
                                                if (board.isSelectable(bX + DX[cell], bY + DY[cell])
                                                        && board.requestSwap(bX + DX[cell], bY + DY[cell], bX, bY)) {
                                                    return false;
                                                }
                                            }
                                            // A cell reporting isSelectable as false is selected
                                            // and its pointer recorded; one reporting true is
                                            // marked blocked so a release with no swap deselects
                                            // it.
                                            if (!board.isSelectable(bX, bY)) {
                                                board.select(bX, bY);
                                                activePointer = pointer;
                                            } else {
                                                blocked[pointer] = true;
                                            }
                                            // Drag tracking starts only if the cell reports
                                            // isSelectable after select has run.
                                            if (board.isSelectable(bX, bY)) {
                                                pressed[pointer] = true;
                                                touchStartX[pointer] = stageX;
                                                touchStartY[pointer] = stageY;
                                                touchCellX[pointer] = bX;
                                                touchCellY[pointer] = bY;
                                            }
                                            accepted = true;
                                        }
                                    }
                                }
                            }
                        }
                        // Touch focus routes this pointer's later drag and release events to this
                        // listener.
                        if (accepted) {
                            stage.addTouchFocus(this, event.getListenerActor(), event.getTarget(),
                                    inputEvent.getPointer(), inputEvent.getButton());
                        }
                        return accepted;
                    }

                    case touchUp: {
                        // Deselects only when this pointer owns the selection, was blocked on
                        // press, and its cell still reports isSelectable; the event is not
                        // consumed.
                        if (activePointer == pointer && blocked[pointer] && board.isSelectable(touchCellX[pointer], touchCellY[pointer])) {
                            board.deselect();
                        }
                    } break;

                    case touchDragged:{
                        float rootX = ((GameStage) GameScreen.instance.stage).getRootX();
                        float rootY = ((GameStage) GameScreen.instance.stage).getRootY();
                        // Drags from pointers without a tracked press are consumed but ignored.
                        if (pressed[pointer]) {
                            float dX = stageX - touchStartX[pointer];
                            float dY = stageY - touchStartY[pointer];
                            int swapX = 0;
                            int swapY = 0;
                            // An axis needs more than 24 units of travel; vertical wins only when
                            // its travel is larger, so equal travel goes horizontal. For example
                            // dX=30, dY=-40 gives swapY=-1, while dX=30, dY=30 gives swapX=1.
                            if (Math.abs(dX < 0 ? -dX : dX)  >24 || Math.abs(dY < 0 ? -dY : dY) > 24){
                                if (Math.abs(dY < 0 ? -dY : dY) > Math.abs(dX < 0 ? -dX : dX) && Math.abs(dY < 0 ? -dY : dY) > 24){
                                    swapY = (dY > 0) ?  1 : -1;
                                } else {
                                    if (Math.abs(dX < 0 ? -dX : dX) > 24) swapX = (dX > 0) ? 1 : -1;
                                    else if (Math.abs(dY < 0 ? -dY : dY) > 24) swapY = (dY > 0) ?  1 : -1;
                                }
                            }
                            // While checkWin is true, the point 60 units from the press start in
                            // the chosen direction, root-relative, must be allowed by the tutorial
                            // layer; otherwise the drag is consumed without a swap and the flags
                            // stay set for a later drag.
                            if (GameScreen.instance.checkWin()
                                && !GameScreen.instance.tutorialLayer
                            .isTouchable((touchStartX[pointer] - rootX) + (swapX * 60),
                                    (touchStartY[pointer] - rootY) + (swapY * 60))){
                                return true;
                            }
                            if (swapX != 0 || swapY !=0){
                                // The swap always starts from the press cell, not the cell under
                                // the pointer now; success clears both flags so this press does
                                // not swap again.
                                if(board.requestSwap(touchCellX[pointer], touchCellY[pointer], touchCellX[pointer] + swapX, touchCellY[pointer] + swapY)){
                                    pressed[pointer] = false;
                                    blocked[pointer] = false;
                                }
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return accepted;
    }
}
