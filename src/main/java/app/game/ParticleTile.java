/*
 * Tile overlay holding a ParticleBurst of typed particles, and onClick removes them one at a time.
 * The constructor maps the owner's upper type to a flag bit and makes sure one shared PieceHandler
 * exists and is active. update and drawBody act only when isReady() holds. A matching click
 * removes one particle, starting a falling animation and a pooled effect. When the count reaches
 * zero, this owner and every child's owner are reset and scheduled to drop. matches treats tiles
 * sharing one burst as the same piece.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import app.board.ListenerRegistry;
import physics.Physics;
import rules.UnitRules;
import app.screen.GameScreen;
import app.assets.SoundPlayer;
import app.level2.LevelManager;
import effects2.AnimatedActor;
import effects2.Assets;
import effects2.Particle;
import effects2.ParticleBurst;

public final class ParticleTile extends FlaggedNode implements Clickable, LayeredDrawable
{
    public ParticleBurst effect = null;

	public ParticleTile()
	{
	}

	public ParticleTile(Tile owner)
	{
		this.owner = owner;

		// Upper types 17, 19, 21 and 23 map to bits 1, 2, 4 and 8; any other type leaves flags
		// unchanged.
		switch(owner.upperType)
		{
			case 17:
				flags = 1;
				break;
			case 19:
				flags = 2;
				break;
			case 21:
				flags = 4;
				break;
			case 23:
				flags = 8;
				break;
		}

		// Created and registered with the Manager on the first construction only; every later one
		// just sets it active again.
		if(PieceHandler.particleHandler == null)
		{
			PieceHandler.particleHandler = new PieceHandler(5);
			Manager.getInstance().add3(PieceHandler.particleHandler);
		}

		PieceHandler.particleHandler.setActive(true);
	}

	@Override
	public void drawBody(final Batch batch, final float parentAlpha)
	{
		if(isReady() && effect != null)
		{
			final float startX = owner.getX();
			final float startY = owner.getY();

			final ParticleBurst burst = effect;

			final float oldColor = batch.getPackedColor();
			// Alpha follows parentAlpha here, and the saved color is restored after the particles.
			batch.setColor(1, 1, 1, parentAlpha);
			// The frame is two cells square at the burst position. Each particle is drawn at that
			// origin plus its speedX and speedY, sized Particle.smallSize/55 of a cell.
			batch.draw(Assets.frames, startX + burst.posX, startY + burst.posY,
					LevelManager.getCellScale() * 2, LevelManager.getCellScale() * 2);

			for(int i = 0; i < burst.particles.length; i++)
			{
				final Particle p = burst.particles[i];

				if(p != null)
				{
					final float px = burst.posX + startX;
					final float py = burst.posY + startY;

					batch.draw(Assets.keyFrames[p.type], p.speedX + px, py + p.speedY,
							LevelManager.getCellScale() * Particle.smallSize / 55f,
							LevelManager.getCellScale() * Particle.smallSize / 55f);
				}
			}

			batch.setPackedColor(oldColor);
		}
	}

	@Override
	public void onClick(final int gemId, int type)
	{
		// a mutable kind that matches no particle clears any one of them
		if(UnitRules.isMutableKind(gemId) && !effect.hasType(type))
		{
			type = 7;
		}

		// effect is used without a null check in both tests, so it must be assigned before any
		// click reaches this tile.
		if(effect.hasType(type))
		{
			final ParticleBurst pe = this.effect;
			// Coordinates come from the ready node's owner, so the animation starts at that cell
			// rather than at this owner.
			final float bx = findReadyNode().owner.getX();
			final float by = findReadyNode().owner.getY();

			for(int i = 0; i < pe.particles.length; i++)
			{
				final Particle p = pe.particles[i];

				if(p != null)
				{
					final int pType = p.type;

					// Takes the first particle of the clicked type, or the first non-null one for
					// type 7, and the break removes just one per click. With particles [A, null,
					// B] and type B, index 2 is cleared and count drops by one.
					if(pType == type || type == 7)
					{
						final AnimatedActor fa = Pools.obtain(AnimatedActor.class);

						fa.stateTime = 0;
						fa.animation = Assets.anims[pType];
						// MathUtils.random(80) is 0 to 80 inclusive, so the speed is 150 to 230.
						fa.velocity = MathUtils.random(80) + 150;
						fa.setPosition(p.speedX + bx, p.speedY + by);
						fa.falling = true;

						fa.addAction(Actions.delay(0.55f, Actions.fadeOut(0.25f)));
						SoundPlayer.playSound(71);

						GameScreen.instance.addToLayer(0, fa);

						pe.particles[i] = null;
						pe.count--;
						pe.relayout(1f);

						final VelnedexParticleEffectPool.PooledEffect pooled = Assets.pool.obtain();
						pooled.setPosition(LevelManager.getCellScale() + bx, LevelManager.getCellScale() + by);
						pooled.reset();
						GameScreen.instance.hintGroup.addEffectAt(pooled, null, 0, 0);

						break;
					}
				}
			}

			// Reported on every click whose type matched, whether or not the burst is now empty.
			ListenerRegistry.getListener().onBlockerHit(17, 0, true);

			// The last particle gone: the scatter starts from the ready node's cell, then this
			// owner and each child's owner get upper type 0 and a drop scheduled after 0.2.
			if(effect.count == 0)
			{
				final float tx = findReadyNode().owner.getX();
				final float ty = findReadyNode().owner.getY();

				SoundPlayer.playSound(70);
				Physics.scatter(Assets.regions, LevelManager.getCellScale() + tx, LevelManager.getCellScale() + ty, 7);

				owner.setUpperType(0);
				owner.scheduleDrop(0.2f);

				final FlaggedNode childNodes[] = children;

				for(final Entity cn : childNodes)
				{
					cn.owner.setUpperType(0);
					cn.owner.scheduleDrop(0.2f);
				}
			}
		}
	}

	@Override
	public void update(final float factor)
	{
		if(isReady() && effect != null)
		{
			effect.update(factor);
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

	@Override
	public boolean matches(Entity otherInnter)
	{
		// Identity first, then any ParticleTile whose effect is the same object; two tiles whose
		// effects are both null also match.
		if(this == otherInnter)
		{
			return true;
		}
		else if(!(otherInnter instanceof ParticleTile))
		{
			return false;
		}
		else
		{
			return ((ParticleTile) otherInnter).effect == effect;
		}
	}
}
