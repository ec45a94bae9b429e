/*
 * Plays a reward landing effect in one of two modes fixed by the constructor. Both modes play a
 * sound, spawn three small blur-ball particles at the origin in a pooled group added to the screen
 * root, and restart the target's pulse. Kind 0 carries an item tag: it adds a life timeout of 0
 * and, for "win_coin", resets the money counter. Kind 1 carries a RewardAnimTask: it counts one
 * landing, moves pending hearts into Lives and marks the task done once all landings and particles
 * are finished.
 */
package app.bonus;

import com.badlogic.gdx.utils.Pools;

import app.assets.SoundPlayer;
import app.booster.PopupManager;
import app.booster.PopupTask;
import app.booster.RewardAnimTask;
import app.bridge.Lives;
import app.effects5.PulseGroup;
import app.screen.BaseScreen;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ChildrenGroup;
import particles.Particle;
import particles.ParticleGroup;
import particles.ParticleSpawner;
import java.util.PriorityQueue;
import ui.menu.MetaMenu;

public final class ParticleBurstTask implements Runnable
{
	public final int kind;
	public final Object payload;
	public final float originX;
	public final float originY;
	public final PulseGroup target;
	
	@Override
	public void run()
	{
		switch (kind)
		{
			case 0:
			{
				float a = originX;
				float b = originY;
				PulseGroup pulse = target;
				String tag = (String) payload;
				SoundPlayer.playSound(149);
				// Pooled objects may hold values from earlier use, so each one is reset before its
				// fields are set.
				ParticleGroup particleGroup = Pools.obtain(ParticleGroup.class);
				particleGroup.reset();
				Particle particle = Pools.obtain(Particle.class);
				particle.reset();
				particle.velocityX = 150.0F;
				particle.velocityY = 150.0F;
				particle.region = MatchGame.getAtlasRegion("particles", "small_blur_ball");
				particle.size = 0.1F;
				particle.gravity = 0.0F;
				particle.drag = 0.05F;
				particle.sizeDecay = 0.01F;
				particle.fadeDelay = 0.1F;
				// Zero-size bounds make all three particles start from the same point.
				ParticleSpawner.spawnChildren(particleGroup, new ParticleSpawner.Bounds(a, b, 0.0F, 0.0F, 1), 3, particle);
				BaseScreen.current.getRoot().addActor(particleGroup);
				PriorityQueue<PopupTask> queue = PopupManager.tasks;
				Lives.getInstance().addLifeTimeout(0L);
				pulse.restartCycle();
				// The money counter resets only for the coin attachment key.
				if (tag.equals("win_coin"))
					((ChildrenGroup)BaseScreen.current.getHud().getChild(MetaMenu.defaultPanelKey)).getChild("money_item").reset();
				
				break;
			}
			default:
				RewardAnimTask task = (RewardAnimTask) payload;
				float x = originX;
				float y = originY;
				PulseGroup pulse = target;
				SoundPlayer.playSound(60);
				ParticleGroup particleGroup = Pools.obtain(ParticleGroup.class);
				particleGroup.reset();
				Particle particle = Pools.obtain(Particle.class);
				particle.reset();
				particle.velocityX = 150.0F;
				particle.velocityY = 150.0F;
				particle.region = MatchGame.getAtlasRegion("particles", "small_blur_ball");
				particle.size = 0.1F;
				particle.gravity = 0.0F;
				particle.drag = 0.05F;
				particle.sizeDecay = 0.01F;
				particle.fadeDelay = 0.1F;
				ParticleSpawner.spawnChildren(particleGroup, new ParticleSpawner.Bounds(x, y, 0.0F, 0.0F, 1), 3, particle);
				BaseScreen.current.getRoot().addActor(particleGroup);
				// Each burst takes one from countFly. The task is marked done only once the
				// total is at or below zero and its particles have stopped.
				task.countFly = -1 + task.countFly;
				pulse.restartCycle();
				// Pending hearts are added and then zeroed, so a later burst cannot add them a
				// second time.
				PopupManager.timeUpdate = 0L;
				Lives.getInstance().addLives(PopupManager.pendingHearts);
				PopupManager.pendingHearts = 0;
				Lives.getInstance().refreshLives();
				PopupManager.timeUpdate = 0L;
				if (task.countFly <= 0 && (!task.particles.hasIds()))
					task.done = true;
				break;
		}
	}
	
	/**
	 * Builds the kind 0 burst used by the chest's life-item flights, with the item's attachment
	 * key as payload.
	 */
	public ParticleBurstTask(float originX, float originY, PulseGroup target, String data)
	{
		this.kind = 0;
		this.originX = originX;
		this.originY = originY;
		this.target = target;
		this.payload = data;
	}	
	
	/**
	 * Builds the kind 1 burst for a RewardAnimTask.
	 */
	public ParticleBurstTask(RewardAnimTask task, float originX, float originY, PulseGroup pulse)
	{
		this.kind = 1;
		this.payload = task;
		this.originX = originX;
		this.originY = originY;
		this.target = pulse;
	}
}
