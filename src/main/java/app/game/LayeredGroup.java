/*
 * Group that draws cell overlays from a CellGrid, split by where each cell's gem sits. Key 0 draws
 * cells whose added gem is at or below the cell top, and any other key draws the remaining cells,
 * so one group of each kind together covers every cell. Each pass goes layer by layer, then
 * column, then row, with the batch forced to opaque white and restored before the group's children
 * draw.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import grid.CellGrid;
import gem.Gem;
import app.level2.LevelManager;

public final class LayeredGroup extends Group
{
    /**
     * 0 selects the settled-gem pass in draw; every other value selects the remaining pass.
     */
    final public int key;
    final public CellGrid board;


    public LayeredGroup(final CellGrid board, int key)
    {
        this.key = key;

        if(key == 1)
        {
            this.board = board;
            setTransform(false);
        }
        else
        {
            this.board = board;
            setTransform(false);
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha)
    {
        switch(key)
        {
            case 0:
                // tiles whose gem has been added and sits at or below the tile top
				final float oldColor = batch.getPackedColor();
				// Full opacity whatever parentAlpha is; the packed color saved above is put back
				// after the loops.
				batch.setColor(1, 1, 1, 1);

				for(int layer = 0; layer < 2; layer++)
				{
					for(int x = 0; x < LevelManager.instance.boardCols; x++)
					{
						for(int y = 0; y < LevelManager.instance.boardRows; y++)
						{
							final Tile tile = board.getCell(x, y);
							final Entity handler = tile.handler;
							final Gem gem = tile.gem;

							if(gem != null && gem.added)
							{
								if(gem.getY() <= tile.getTop())
								{
						            // A cell with no handler draws in layer 0 only, a
						            // LayeredDrawable handler in the pass matching its layer, and
						            // any other handler in every layer pass.
						            if((handler == null && layer == 0) ||
									    (handler != null && !(handler instanceof LayeredDrawable)) ||
									    (handler != null && handler instanceof LayeredDrawable &&
									     ((LayeredDrawable) handler).getLayer() == layer))
								    {
									    board.getCell(x, y).drawOverlay(batch, parentAlpha);
								    }
								}
							}
						}
					}
				}

				batch.setPackedColor(oldColor);
				super.draw(batch, parentAlpha);
				return;
            default:
	            // all remaining tiles
				final float oldColor1 = batch.getPackedColor();
				batch.setColor(1, 1, 1, 1);

				// Runs layers 0 through 2, one more than the key-0 pass, so a handler reporting
				// layer 2 is drawn only in this branch.
				for(int layer = 0; layer <= 2; layer++)
				{
					for(int x = 0; x < LevelManager.instance.boardCols; x++)
					{
						for(int y = 0; y < LevelManager.instance.boardRows; y++)
						{
							final Tile tile = board.getCell(x, y);
							final Entity handler = tile.handler;
							final Gem gem = tile.gem;

							// The exact complement of the key-0 test: no gem, a gem not yet added,
							// or a gem above the cell top.
							if(gem == null || !gem.added || gem.getY() > tile.getTop())
							{
								if((handler == null && layer == 0) ||
									(handler != null && !(handler instanceof LayeredDrawable)) ||
									(handler != null && handler instanceof LayeredDrawable &&
									((LayeredDrawable) handler).getLayer() == layer))
								{
									tile.drawOverlay(batch, parentAlpha);
								}
							}
						}
					}
				}

				batch.setPackedColor(oldColor1);
				super.draw(batch, parentAlpha);
				return;
        }
    }
}
