/*
 * Starts the cross-shaped arrow effect at a board point: spawnPiece takes a pooled ArrowEffect,
 * fills in its position, four arm lengths measured from screen and panel edges, and which arms to
 * show, then hands it to the screen's top effects layer. spawnAtCell and spawnMatched first spread
 * grass from the cell; spawnMatched also starts a wave over the given gems and plays a sound.
 */
package board;

import app.assets.SoundPlayer;
import app.bridge.GameConstants;
import app.bridge.GameSpeed;
import app.effect2.GrassSpread;
import app.effect3.WaveAction;
import app.game.Tile;
import app.input.Assets;
import app.screen.GameScreen;
import actors.GameBoard;
import physics.Physics;
import com.badlogic.gdx.utils.Pools;
import gem.Gem;
import java.util.HashSet;
import grid.CellGrid;
import panels.PanelLayout;

public class PieceSpawner {
    public static void spawnPiece(float x, float y, boolean hasUp, boolean hasDown, boolean hasLeft, boolean hasRight) {
        ArrowEffect arrow = Pools.obtain(ArrowEffect.class);
        arrow.setX(x);
        arrow.setY(y);
        PanelLayout panels = Physics.panelLayout;
        float topY2 = panels.getUpperPanel().getY();
        float bottomY1 = panels.getBottomPanel().getTop();
        float topDistanceTo = topY2-GameBoard.getInstance().getY();
        float bottomDistanceTo = GameBoard.getInstance().getY()-bottomY1;
        // upLength adds the asset and board x offsets to x; downLength measures from x to the
        // reference width and adds half of what 480 exceeds that width by, e.g. reference width
        // 400 gives offsetX 40.
        arrow.upLength = Math.round(x + Assets.getOffsetX() + GameBoard.getInstance().getX());
        float offsetX = (480 - GameConstants.referenceWidth) / 2f;
        arrow.downLength = Math.round(offsetX + Assets.getOffsetX() + (GameConstants.referenceWidth - x));//округляем до ближайшего целого
        // Vertical lengths start from the distances between the board's y and the upper panel's
        // bottom or the bottom panel's top; leftLength subtracts the point's y and rightLength
        // adds it.
        arrow.leftLength = Math.round(topDistanceTo - y);
        arrow.rightLength = Math.round(bottomDistanceTo + y);
        arrow.hasUp = hasUp;
        arrow.hasDown = hasDown;
        arrow.hasLeft = hasLeft;
        arrow.hasRight = hasRight;
        // Starts the arrow from its first frame even if the pooled instance kept an old timer.
        arrow.elapsed = 0;
        GameScreen.instance.addTopFx(arrow);
    }

    public static void spawnAtCell(int column, int row, boolean hasUp, boolean hasDown, boolean hasLeft, boolean hasRight) {
        GrassSpread.spreadFrom(column, row);
        spawnPiece(CellGrid.columnToCenterX(column), CellGrid.rowToCenterY(row), hasUp, hasDown, hasLeft, hasRight);
    }

    public static void spawnMatched(Gem gem, HashSet<Gem> gems) {
        // A gem not assigned to a tile falls back to the column and row under its center.
        Tile tile = gem.cell;
        if(tile != null)
            GrassSpread.spreadFrom(tile.column, tile.row);
        else
            GrassSpread.spreadFrom(CellGrid.toColumn(gem.getCenterX()), CellGrid.toRow(gem.getCenterY()));
        spawnPiece(gem.getCenterX(), gem.getCenterY(), true, true, true, true);
        WaveAction wave = WaveAction.createFor(gem, gems);
        // Faster game speed shortens the wave range and raises its speed; at speed 2 the range is
        // 0.2 and the speed 3300.
        wave.range = 0.4f / GameSpeed.getInstance().speed;
        wave.speed = 1650f * GameSpeed.getInstance().speed;
        SoundPlayer.playSound(54);
    }
}
