/*
 * Chain-node piece that fills a bar as gems arrive and, on a full bar, schedules a FlyRewardTask.
 * activate counts a gem setting out, and advance turns it into a filled step through count. update
 * animates the shared ProgressState and fires the task on the frame the bar finishes filling. Only
 * the active node draws the label and updates. getTile and getActor give the active cell and the
 * label.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.input.Assets;
import grid.CellGrid;
import app.assets.SoundPlayer;
import actors.GameBoard;
import app.level2.LevelManager;

public final class ProgressTile extends ChainNode implements LayeredDrawable, PieceFinder.Piece
{
    public ProgressState state = null;
    /** Gems on their way to this piece, as RocketTile.useCount. */
    public int useCount = 0;

	public ProgressTile()
	{
	}

	public ProgressTile(Tile owner)
	{
		this.owner = owner;

		// 33 marks the chain's active node and 34 an inactive one; other types leave active
		// unchanged.
		switch(owner.upperType)
		{
			case 33:
				active = true;
				break;
			case 34:
				active = false;
				break;
		}

		// Same lazy setup as ParticleTile: one static handler for all these tiles, created and
		// registered once.
		if(PieceHandler.planeHandler == null)
		{
			PieceHandler.planeHandler = new PieceHandler(4);
			Manager.getInstance().add3(PieceHandler.planeHandler);
		}
		PieceHandler.planeHandler.setActive(true);
	}


	@Override
	public void count()
	{
		// The count is capped at 15.
		state.count = Math.min(state.count + 1, 15);

		if(state.count > 0)
		{
			state.bar.setVisible(true);

			// Scales the count onto a 0 to 59 width; a count of 6 gives 6 / 15 * 59 = 23.6.
			state.target = (float) state.count / 15 * 59;
		}
	}

	@Override
	public int getSide()
	{
		return state.total;
	}

	@Override
	public boolean isReady()
	{
		return false;
	}

	@Override
	public Tile getTile()
	{
		// An inactive node answers with next's cell, so next must be set on it.
		return (active) ? this.owner : this.next.owner;
	}

	@Override
	public boolean isFinished()
	{
		// As for the rocket, the gems on their way count, so the bar is full only once none is.
		return state.count + useCount == 15;
	}

	@Override
	public void activate()
	{
		useCount++;
	}

	/** A gem has flown in: it fills the bar; the last one on its way frees the tile PieceFinder locked. */
	@Override
	public void advance()
	{
		count();
		useCount--;
		if(useCount == 0)
		{
			getTile().setLocked(false);
		}
	}


	@Override
	public void drawBody(final Batch batch, final float parentAlpha)
	{
		// The label is placed in stage space: the owner's board-local position plus the
		// GameBoard's offset.
		if(active && state != null)
		{
			final float startX = GameBoard.getInstance().getX();
			final float x = owner.getX() + startX;
			final float startY = GameBoard.getInstance().getY();
			final float y = owner.getY() + startY;

			state.label.setPosition(x, y);
			state.label.draw(batch, parentAlpha);
		}
	}

	@Override
	public void drawTop(final Batch spriteBatch, final float delta)
	{

	}

	@Override
	public Actor getActor()
	{
		return state.label;
	}

	@Override
	public int getLayer()
	{
		return 0;
	}

	@Override
	public void update(float factor)
	{
		if(active && state != null && owner != null)
		{
			final boolean filling = state.isBelowTarget();
			state.update(factor);

			// The plane leaves once, on the frame its full bar arrives.
			if(state.count == 15 && filling && !state.isBelowTarget())
			{
				// Scans leftward from the last column for the first one inside the board on this
				// row; if none is, colIndex ends at -1.
				int colIndex = LevelManager.instance.boardCols - 1;

				for(; colIndex >= 0; colIndex--)
				{
					if(GameBoard.getInstance().isInside(colIndex, owner.row))
					{
						break;
					}
				}

				final float cxToXColumnR = CellGrid.columnToX(colIndex);
				final float cxToSizeH = LevelManager.getCellScale() + cxToXColumnR;

				final float bxStartLocal = Assets.getOffsetX();
				final float xRight = GameBoard.getInstance().getX() + bxStartLocal;

				// At scale 55 with the column at x 330, cxToSizeH is 385 and dist is sqrt(385 *
				// 1920), about 859.8; the run is delayed by xRight / 640.
				final double dist = Math.sqrt(cxToSizeH * 1920.0f);


				SoundPlayer.playSound(80);

				final FlyRewardTask startTask = new FlyRewardTask(this, dist, (cxToSizeH + xRight) / 640.0f, colIndex);

				GameBoard.getInstance().addAction(Actions.delay(xRight / 640.0f, Actions.run(startTask)));
			}
		}
	}

	/**
	 * Same rule as ParticleTile.matches, keyed on the shared ProgressState instead of the burst.
	 */
	@Override
	public boolean matches(Entity otherInnter)
	{
		if(this == otherInnter)
		{
			return true;
		}
		else if(!(otherInnter instanceof ProgressTile))
		{
			return false;
		}
		else
		{
			return ((ProgressTile) otherInnter).state == state;
		}
	}
}
