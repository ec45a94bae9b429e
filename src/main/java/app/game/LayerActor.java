/*
 * Actor that draws the top pass of the tile handlers on the shared GameBoard. It visits layers 0
 * then 1, and within each every column and row, so all layer-0 tops finish before any layer-1 top
 * starts.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import actors.GameBoard;
import app.level2.LevelManager;

public final class LayerActor extends Actor
{
    @Override
    public void draw(final Batch batch, final float parentAlpha)
    {
        final GameBoard board = GameBoard.getInstance();

        for(int layer = 0; layer < 2; layer++)
        {
            for(int x = 0; x < LevelManager.instance.boardCols; x++)
            {
                for(int y = 0; y < LevelManager.instance.boardRows; y++)
                {
                    final Tile cell = board.getCell(x, y);
                    final Entity handler = cell.handler;

                    // Only LayeredDrawable handlers reporting the current layer draw, so a handler
                    // reporting any other layer is skipped here.
                    if(handler != null && handler instanceof LayeredDrawable && ((LayeredDrawable) handler).getLayer() == layer)
                    {
                        ((LayeredDrawable) handler).drawTop(batch, parentAlpha);
                    }
                }
            }
        }
    }
}
