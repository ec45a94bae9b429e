/*
 * Tile handler for two linked cells through which a gem passes from the origin cell to the cell
 * under the other one. link is called with the same origin and other on both handlers. The
 * origin's handler becomes linkedAbove and keeps lower, and the other's becomes linkedBelow and
 * keeps upper; each also picks its regions and obtains a pooled particle effect. Each frame the
 * linkedAbove side caps its gem's maxDistance and, once the gem nears the cell, hands it to the
 * cell under lower. drawBody on the linkedBelow side draws the upper gem again at its own cell.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.screen.GameScreen;
import particles.ParticlePools;
import app.util.Point2i;
import actors.GameBoard;
import app.level2.LevelManager;
import app.match3.TileGrid;
import fall.GemBoard;

public final class LinkTile extends Entity implements LayeredDrawable
{
    /**
     * link sets upper only on the linkedBelow side and lower only on the linkedAbove side; the
     * other stays null.
     */
    public Tile upper, lower;

    public boolean linkedBelow, linkedAbove;

	public VelnedexParticleEffectPool.PooledEffect upperEffect;

	public VelnedexParticleEffectPool.PooledEffect lowerEffect;

	public TextureAtlas.AtlasRegion upperGlow, upperRegion, lowerRegion, lowerGlow;

    public LinkTile(Tile owner)
    {
        this.owner = owner;
	    linkedBelow = false;
	    linkedAbove = false;
    }

	@Override
	public void drawTop(final Batch spriteBatch, final float delta)
	{
		if(linkedAbove)
		{
			spriteBatch.draw(upperGlow, owner.getX(), owner.getY(), LevelManager.getCellScale(), LevelManager.getCellScale());
		}

		if(linkedBelow)
		{
			spriteBatch.draw(lowerGlow, owner.getX(), owner.getY(), LevelManager.getCellScale(), LevelManager.getCellScale());
		}
	}

	@Override
	public void drawBody(final Batch batch, final float parentAlpha)
	{
		// While the gem in the upper cell is lower than 44/55 of a cell above upper's y, it is
		// drawn again here with the same x offset and the y from computeOffsetY.
		if(linkedBelow && upper.gem != null)
		{
			if(upper.gem.getY() < upper.getY() + LevelManager.getCellScale() / 55f * 44)
			{
				// Position, active2 and both distance fields are saved so this extra draw leaves
				// the gem as it found it; all four are restored right after.
				final float nx = upper.gem.getX();
				final float ny = upper.gem.getY();
				final boolean nactive = upper.gem.active2;
				final float nmaxD = upper.gem.minDistance;
				final float nminD = upper.gem.maxDistance;

				final float offset = upper.gem.getX() - upper.getX();

				upper.gem.setPosition(owner.getX() + offset, computeOffsetY(upper, owner));
				upper.gem.active2 = false;
				// For this draw only, minDistance sits 10/55 of a cell above this owner and
				// maxDistance is negative infinity.
				upper.gem.minDistance = owner.getY() + LevelManager.getCellScale() / 55f * 10;
				upper.gem.maxDistance = Float.NEGATIVE_INFINITY;
				upper.gem.draw(batch, parentAlpha);

				upper.gem.setPosition(nx, ny);
				upper.gem.minDistance = nmaxD;
				upper.gem.active2 = nactive;
				upper.gem.maxDistance = nminD;
			}
		}

		if(linkedAbove)
		{
			batch.draw(upperRegion, owner.getX(), owner.getY(), LevelManager.getCellScale(), LevelManager.getCellScale());
		}

		if(linkedBelow)
		{
			batch.draw(lowerRegion, owner.getX(), owner.getY(), LevelManager.getCellScale(), LevelManager.getCellScale());
		}
	}

	@Override
	public void update(final float factor)
	{
		if(linkedAbove)
		{
			if(owner.gem != null)
			{
				// Reapplied every frame: maxDistance is held 44/55 of a cell above the owner,
				// which is owner.y + 44 at scale 55.
				owner.gem.maxDistance = owner.getY() + LevelManager.getCellScale() / 55f * 44;
			}

			// When the gem comes within 5 units of this tile's y and the tile below lower can take
			// it, it is handed on: cleared from its slot, repositioned relative to lower, and given
			// to the tile below lower.
			if(owner.gem != null && owner.gem.getY() < owner.getY() + 5 && GemBoard.isSettled(lower.getBelow()))
			{
				owner.gem.maxDistance = Float.NEGATIVE_INFINITY;

				final TileGrid slots = GameBoard.getInstance().gemSlotGrid;

				// findCell writes the gem's slot into slots.halfExtents, read back as point. The
				// slot is cleared only when both indices fall inside tiles, so a negative or
				// too-large result leaves the grid untouched.
				slots.findCell(owner.gem, slots.halfExtents);

				final Point2i point = slots.halfExtents;

				if(point.x >= 0 && point.y >= 0)
				{
					if(point.x < slots.tiles.length)
					{
						if(point.y < slots.tiles[0].length)
						{
							slots.tiles[point.x][point.y] = null;
						}
					}
				}

				// The gem keeps its x offset within the cell and is placed relative to lower
				// before dest takes it.
				final float offsetC = owner.gem.getX() - owner.getX();

				owner.gem.setPosition(lower.getX() + offsetC, computeOffsetY(owner, lower));

				final Tile dest = lower.getBelow();

				// dest takes the gem before owner lets go of it, and then the spawner moves its
				// entry from owner's column and row to dest's.
				dest.setGem(owner.gem);
				owner.setGem(null);

				GameBoard.getInstance().gemSpawner.moveItem(owner.column, owner.row, dest.column, dest.row);
			}
		}
	}

	/**
	 * Carries the gem's height above tile over to neighbor, lowered by 42/55 of a cell. At scale
	 * 55, with the gem 20 above tile and neighbor at y 100, the result is 100 + 20 - 42 = 78.
	 * tile.gem must not be null.
	 */
	public static float computeOffsetY(final Tile tile, final Tile neighbor)
	{
		float diffY = (tile.gem.getY() - tile.getY());
		diffY = neighbor.getY() + diffY - (LevelManager.getCellScale() - (LevelManager.getCellScale() / 55f)  * 13);

		return diffY;
	}

	/**
	 * The branch that runs depends on whether this owner is origin, other, or both.
	 */
	public void link(final Tile origin, final Tile other)
	{
		if(owner == origin)
		{
			linkedAbove = true;
			lower = other;

			upperGlow = TextureBank.linkInGlowRegion;
			upperRegion = TextureBank.slotBaseRegion;

			lowerEffect = ParticlePools.effectPool25.obtain();

			final float scal = LevelManager.getCellScale() / 55f;
			// scal is the cell scale over 55, so at scale 55 the effect is 0.667 of its size and
			// sits about 45.8 up the cell. The upperEffect below sits about 9.2 up.
			lowerEffect.scaleEffect(scal * 0.667f);

			GameScreen.instance.hintGroup.addEffectAt(lowerEffect, owner, LevelManager.getCellScale() / 2,
			        LevelManager.getCellScale() - (((1f - scal * 0.667f) / 2f)) * 55f);
		}

		if(owner == other)
		{
			linkedBelow = true;
			upper = origin;

			lowerGlow = TextureBank.linkOutRegion;
			lowerRegion = TextureBank.linkOutGlowRegion;

			upperEffect = ParticlePools.effectPool24.obtain();

			final float scal = LevelManager.getCellScale() / 55f;
			upperEffect.scaleEffect(scal * 0.667f);

			GameScreen.instance.hintGroup.addEffectAt(upperEffect, owner, LevelManager.getCellScale() / 2,
			        (((1f - scal * 0.667f) / 2f)) * 55f);
		}
	}

	@Override
	public int getLayer()
	{
		// Layer 0, so LayerActor draws these glows in its first top pass.
		return 0;
	}
}
