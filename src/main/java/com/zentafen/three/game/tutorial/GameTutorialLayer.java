/*
 * Turns board grid coordinates, given as [row, column] pairs, into layer-space rectangles for one
 * tutorial step on the game board. The cells become touchable areas, visible cut-outs in the dark
 * mask, or the start and end areas of the finger animation. Every rectangle is built by
 * createCellRect, which scales the indices by the level's cell size and offsets them by the
 * board's current position, so the board must already be placed when these setters run.
 */
package com.zentafen.three.game.tutorial;

import com.badlogic.gdx.math.Rectangle;

import actors.GameBoard;

import app.level2.LevelManager;

public class GameTutorialLayer extends TutorialLayer {
    private GameBoard mBoard;

    public GameTutorialLayer(GameBoard board) {
        mBoard = board;
    }

    /**
     * Column maps to x and row maps to y, with each cell a square of side getCellScale(). For
     * example, scale 60 with the board at (20, 100) puts row 2, column 3 at x 200, y 220, size 60
     * by 60.
     */
    private Rectangle createCellRect(int row, int column) {
        float scale = LevelManager.getCellScale();
        float boardY = mBoard.getY();
        float boardX = mBoard.getX();

        Rectangle cellRect = new Rectangle(
            column * scale + boardX,
            row * scale + boardY,
            scale,
            scale
        );
        return cellRect;
    }

    /**
     * Expects exactly two pairs, origin first and destination second. Any other count sets no
     * finger areas and clears the pending flag, so act() never turns the finger on.
     */
    public void setExpectedMove(int[][] moves) {
        if (moves.length == 2) {
            int originRow = moves[0][0];
            int originColumn = moves[0][1];
            int destinationRow = moves[1][0];
            int destinationColumn = moves[1][1];
            setExpectedMove(
                originRow,
                originColumn,
                destinationRow,
                destinationColumn
            );
        } else {
            isFingerEnableWaiting = false;
        }
    }

    /**
     * Builds one rect per pair, in input order. An empty input leaves no touchable rects, which
     * makes isTouchable fall back to the visible rects.
     */
    public void setTouchableCells(int[][] touchable) {
        touchableRecs = new Rectangle[touchable.length];

        for (int i = 0, recId = 0; i < touchable.length; i++, recId++) {
            int[] coord = touchable[i];

            int row = coord[0];
            int column = coord[1];

            touchableRecs[recId] = createCellRect(row, column);
        }
    }

    public void setVisibleCells(int[][] visible) {
        Rectangle[] visibleRecs = new Rectangle[visible.length];
        for (int i = 0, recId = 0; i < visible.length; i++, recId++) {
            int[] coord = visible[i];

            int row = coord[0];
            int column = coord[1];

            visibleRecs[recId] = createCellRect(row, column);
        }

        // setVisibleRects also rebuilds the dark mask, so these cells show through the overlay.
        setVisibleRects(visibleRecs);
    }

    public void setExpectedMove(
        int originRow,
        int originColumn,
        int destinationRow,
        int destinationColumn)
    {
        Rectangle originRect = createCellRect(originRow, originColumn);
        Rectangle destinationRect = createCellRect(destinationRow, destinationColumn);

        // Only the pending flag is raised here; the base act() turns the highlight on once the
        // layer's alpha reaches 1.
        fingerClickAnim.startArea = originRect;
        fingerClickAnim.endArea = destinationRect;
        isFingerEnableWaiting = true;
    }
}
