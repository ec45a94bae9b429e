/*
 * Lets key codes drive the board. touchDown stores the stage position, and touchUp reads the
 * event's key code to pick a neighbour direction, then selects the cell under that stored position
 * and requests a swap when both the cell and the neighbour lie inside the board. Desktop-only
 * debug keys change level stats or the gem type in that cell first, then reach the same swap step
 * with no offset. Unlisted key codes leave the event unconsumed.
 */
package touch;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

import app.progress.LevelStats;
import app.screen.GameScreen;
import actors.GameBoard;
import rules.UnitRules;
import grid.CellGrid;
import stage.GameStage;
import com.zentafen.three.game.MatchGame;

public final class KeyTouchListener
        implements EventListener {
    public Board board;
    /**
     * Stage position of the last touchDown; each touchUp maps this point, not the release point,
     * to a cell.
     */
    public float startX, startY;

    /**
     * A null GameBoard is replaced by UnitRules.defaultBoard.
     */
    public KeyTouchListener(GameBoard gameBoard) {
        board = gameBoard != null ? gameBoard : UnitRules.defaultBoard;
    }

    // Кнопки влево вправо вверх вниз
    public static final int LEFT = 29;
    public static final int RIGHT = 32;
    public static final int UP = 47;
    public static final int DOWN = 51;

// Отладочные кнопки (только на десктопе)
    public static final int SCALE_UP = 40;
    public static final int SCALE_DOWN = 46;

// Кнопки смены типа гема под курсором
    public static final int SPAWN_GEM_ONE = 31;
    public static final int SPAWN_GEM_TWO = 52;

    @Override
    public boolean handle(Event event) {
        if (event instanceof InputEvent) {
            InputEvent inputEvent = (InputEvent) event;
            switch (inputEvent.getType()) {
                case touchDown:{
                    // The press only records its position and is marked handled.
                    startX=inputEvent.getStageX();
                    startY=inputEvent.getStageY();
                    return true;
                }
                case touchUp:{
                    // dx and dy stay 0 for the debug keys, so after their action the swap request
                    // below names the same cell at both ends.
                    int dx= 0, dy=0;
                    switch (inputEvent.getKeyCode()) {
                        case LEFT:{
                            dx=-1;
                            break;
                        }
                        case RIGHT:{
                            dx=1;
                            break;
                        }
                        case UP:{
                            dy-=1;
                            break;
                        }
                        case DOWN:{
                            dy+=1;
                            break;
                        }
                        case SCALE_UP:{
                        if (Gdx.app.getType() == ApplicationType.Desktop){
                            // Sets the move count to 1 and the scale to 5, then rewrites the
                            // event's key code to 54.
                            LevelStats.baseMoves=1;
                            LevelStats.scale = 5;
                            inputEvent.setKeyCode(54);
                        }
                        break;
                    }
                        case SCALE_DOWN:{
                            if (Gdx.app.getType() == ApplicationType.Desktop){
                                MatchGame game = MatchGame.instance;
                                inputEvent.setKeyCode(54);
                            }
                            break;
                        }

                        // Finds the cell under startX, startY the same way the swap step does and
                        // sets its gem to type 2; SPAWN_GEM_TWO does the same with type 3.
                        case SPAWN_GEM_ONE:{
                            if (Gdx.app.getType() == ApplicationType.Desktop){
                                float boardX = GameScreen.instance.board.getX();
                                float rootX = ((GameStage) GameScreen.instance.stage).getRootX();
                                float boardDrawX = rootX + boardX;

                                float boardY = GameScreen.instance.board.getY();
                                float rootY = ((GameStage) GameScreen.instance.stage).getRootY();
                                float boardDrawY = rootY + boardY;

                                int bX = CellGrid.toColumn(startX - boardDrawX);
                                int bY = CellGrid.toRow(startY - boardDrawY);

                                GameBoard.getInstance().getCell(bX,bY).gem.setType(2);
                                inputEvent.setKeyCode(54);
                            }
                            break;
                        }

                        case SPAWN_GEM_TWO:{
                            if (Gdx.app.getType() == ApplicationType.Desktop){
                                float boardX = GameScreen.instance.board.getX();
                                float rootX = ((GameStage) GameScreen.instance.stage).getRootX();
                                float boardDrawX = rootX + boardX;

                                float boardY = GameScreen.instance.board.getY();
                                float rootY = ((GameStage) GameScreen.instance.stage).getRootY();
                                float boardDrawY = rootY + boardY;

                                int bX = CellGrid.toColumn(startX - boardDrawX);
                                int bY = CellGrid.toRow(startY - boardDrawY);

                                GameBoard.getInstance().getCell(bX,bY).gem.setType(3);

                                inputEvent.setKeyCode(54);
                            }
                            break;
                        }
                        // Unlisted keys return before any board lookup.
                        default:
                            return false;
                    }

                    float boardX = GameScreen.instance.board.getX();
                    float rootX = ((GameStage) GameScreen.instance.stage).getRootX();
                    float boardDrawX = rootX + boardX;

                    float boardY = GameScreen.instance.board.getY();
                    float rootY = ((GameStage) GameScreen.instance.stage).getRootY();
                    float boardDrawY = rootY + boardY;

                    // Board-local coordinates come from subtracting the stage root offset and
                    // board position before CellGrid converts them.
                    int bX = CellGrid.toColumn(startX - boardDrawX);
                    int bY = CellGrid.toRow(startY - boardDrawY);

                    // The cell is selected before the swap is requested, and the swap result is
                    // ignored.
                    if (board.isInside(bX, bY) && board.isInside(bX + dx, bY + dy)) {
                        board.select(bX, bY);
                        board.requestSwap(bX, bY, bX + dx, bY + dy);
                    }
                    // Listed keys are consumed even when no swap was requested.
                    return true;
                }
            }}
        return false;
    }

}
