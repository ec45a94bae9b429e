/*
 * A tile overlay that draws one stretched region over its owner cell and reacts to a click. The
 * click resets the owner's upper type, reports a blocker hit, adds 50 points, plays a sound and
 * bursts coin sprites around the cell. It reports layer 1 and draws nothing in its top pass.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import app.board.ListenerRegistry;
import physics.Physics;
import app.assets.SoundPlayer;
import app.level2.LevelManager;
import app.effect3.SpriteParticle;

public final class BurstTile extends Entity implements Clickable, LayeredDrawable
{
    /**
     * Static, so all BurstTile instances share one region, and each constructor reassigns it to
     * TextureBank.bgRegionAlt.
     */
    public static TextureRegion burstRegion;

	public BurstTile(Tile owner)
	{
		this.owner = owner;
		burstRegion = TextureBank.bgRegionAlt;
	}

	@Override
	public void drawBody(final Batch batch, final float parentAlpha)
	{
		// Starts 4 units below the owner and is 10 units taller than a cell, so it overhangs by 4
		// below and 6 above.
		batch.draw(burstRegion, owner.getX(), owner.getY() - 4, LevelManager.getCellScale(), LevelManager.getCellScale() + 10);
	}

	@Override
	public void onClick(final int gemId, final int type)
	{
		owner.setUpperType(0);

		ListenerRegistry.getListener().onBlockerHit(46, 0, true);

		Physics.addScore(50);
		SoundPlayer.playSound(182);

		final Array sprites2 = TextureBank.coinSprites;

		// Two passes over every coin sprite, each landing 12 to 48 units in from the owner's
		// corner; four sprites give eight particles.
		for(int i = 0; i < 2; i++)
		{
			for(int j = 0; j < sprites2.size; j++)
			{
				final TextureRegion region = (TextureRegion) sprites2.get(j);
				final float sx = owner.getX() + MathUtils.random(12f, 48f);
				final float sy = owner.getY() + MathUtils.random(12f, 48f);

				SpriteParticle.create(region, sx, sy);
			}
		}
	}

	@Override
	public void drawTop(final Batch spriteBatch, final float delta)
	{

	}

	@Override
	public int getLayer()
	{
		return 1;
	}
}
