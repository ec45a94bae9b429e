/*
 * Runs when a flying coin reaches the counter. It plays a sound, bursts small blurred particles at
 * the arrival point, pulses the counter's scaler and credits this coin's amount. The owner's id
 * pool tracks flights still under way: this runnable returns its own slot, and the call that
 * empties the pool also credits bonus and marks the owner done. The owner must be a CoinRainPhase
 * when mode is 0 and a RewardAnimTask otherwise, or the cast fails.
 */
package app.booster;

import com.badlogic.gdx.utils.Pools;

import app.assets.SoundPlayer;
import com.zentafen.three.game.MatchGame;
import app.bonus.CoinCounter;
import particles.Particle;
import particles.ParticleGroup;
import particles.ParticleSpawner;
import app.screen.BaseScreen;

/**
 * Runnable, завершающий полёт монеты к счётчику.
 * mode=0: CoinRainPhase, иначе: RewardAnimTask
 */
public final class RewardFlyRunnable implements Runnable {
    public final PopupTask owner;
    /**
     * Where the particle burst appears; CoinRainPhase passes the counter point its coins fly to.
     */
    public final float startX;
    public final float startY;
    public final CoinCounter panel;
    public final int amount;
    public final int slot;
    /**
     * Extra coins credited once, by the flight that empties the pool; CoinRainPhase passes the
     * division remainder.
     */
    public final int bonus;
    public final int mode;

    public RewardFlyRunnable(PopupTask owner, float startX, float startY, CoinCounter panel, int amount, int slot, int bonus, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.startX = startX;
        this.startY = startY;
        this.panel = panel;
        this.amount = amount;
        this.slot = slot;
        this.bonus = bonus;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CoinRainPhase phase = (CoinRainPhase) owner;
                SoundPlayer.playSound(60);
                ParticleGroup particlesGroup = Pools.obtain(ParticleGroup.class);
                Particle p = Pools.obtain(Particle.class);
                p.reset();
                p.velocityX = 150.0F;
                p.velocityY = 150.0F;
                p.region = MatchGame.getAtlasRegion("particles", "small_blur_ball");
                p.size = 0.1F;
                p.gravity = 0.0F;
                p.drag = 0.05F;
                p.sizeDecay = 0.01F;
                p.fadeDelay = 0.1F;
                ParticleSpawner.Bounds bounds = new ParticleSpawner.Bounds(startX, startY, 0.0F, 0.0F, 1);
                ParticleSpawner.spawnChildren(particlesGroup, bounds, 3, p);
                BaseScreen.current.getRoot().addActor(particlesGroup);
                // Called on every arrival, so each coin re-triggers the counter's pulse.
                panel.scaler.restartCycle();
                // This branch leaves pendingCoins alone. For example, 47 pending over 15 flights
                // credits 3 per arrival and then 2 more on the last, 47 in all.
                panel.addCoins(amount);
                phase.coinCounter.releaseId(slot);
                // The slot is released first, so only the final arrival sees an empty pool and
                // pays the bonus exactly once.
                if (!phase.coinCounter.hasIds()) {
                    panel.addCoins(bonus);
                    phase.finished = true;
                }
                return;
            }
            default: {
                RewardAnimTask task = (RewardAnimTask) owner;
                SoundPlayer.playSound(60);
                ParticleGroup particlesGroup = Pools.obtain(ParticleGroup.class);
                particlesGroup.reset();
                Particle p = Pools.obtain(Particle.class);
                p.reset();
                p.velocityX = 150.0F;
                p.velocityY = 150.0F;
                p.region = MatchGame.getAtlasRegion("particles", "small_blur_ball");
                p.size = 0.1F;
                p.gravity = 0.0F;
                p.drag = 0.05F;
                p.sizeDecay = 0.01F;
                p.fadeDelay = 0.1F;
                ParticleSpawner.Bounds bounds = new ParticleSpawner.Bounds(startX, startY, 0.0F, 0.0F, 1);
                ParticleSpawner.spawnChildren(particlesGroup, bounds, 3, p);
                BaseScreen.current.getRoot().addActor(particlesGroup);
                panel.scaler.restartCycle();
                panel.addCoins(amount);
                // PopupManager.pendingCoins drops by exactly what is credited, so after the last
                // flight it has fallen by amount times flights plus bonus.
                PopupManager.pendingCoins = PopupManager.pendingCoins - amount;
                task.particles.releaseId(slot);
                if (!task.particles.hasIds()) {
                    panel.addCoins(bonus);
                    PopupManager.pendingCoins = PopupManager.pendingCoins - bonus;
                    // The id check repeats the outer condition; the task finishes only once
                    // countFly (the items still flying) is zero or less.
                    if (task.countFly <= 0 && !task.particles.hasIds()) {
                        task.done = true;
                    }
                }
                return;
            }
        }
    }
}
