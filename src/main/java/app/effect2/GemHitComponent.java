/*
 * Handles a breakable gem of type 37 whose behavior is this component. hitGem cracks the gem on
 * the first hit and removes it on a later one; the crack sets broken, which lets run, called
 * through the screen's main-thread queue that attach joins, count ticks. update then emits a
 * particle burst once ticks is above 1, or at 1 while the board is idle; the burst clears broken
 * and ticks and starts a 0.1 s cooldown after which update reloads the renderer. release leaves
 * the queue and resets state before pooling.
 */
package app.effect2;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import gem.Gem;
import actors.GameBoard;
import app.screen.GameScreen;
import app.level2.LevelManager;
import particles.ParticlePools;
import app.assets.SoundPlayer;

public final class GemHitComponent extends Component implements Runnable {

    public static void hitGem(Gem gem) {
        // The cast requires that a type-37 gem carries a GemHitComponent as its behavior.
        if (gem.type == 37) {
            GemHitComponent component = (GemHitComponent) gem.behavior;
            // The first hit cracks the gem: it nudges the sprite by -7, +3 and plays an effect on
            // it. A later hit plays its removal (effect 20) and destroys the gem.
            if (!component.broken) {
                component.broken = true;
                Gem target = component.owner;
                target.ensureRenderer();
                target.renderer.load();
                SoundPlayer.playSound(130);
                gem.positionX -= 7.0F;
                gem.positionY += 3.0F;
                VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.extraEffectPool4.obtain();
                effect.reset();
                effect.setPosition(gem.getCenterX(), gem.getCenterY());
                GameScreen.instance.hintGroup.addEffectAt(effect, gem, LevelManager.getCellScale() / 2.0F, LevelManager.getCellScale() / 2.0F);
            } else {
                gem.addEffectWithType(20);
                VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.extraEffectPool5.obtain();
                effect.reset();
                effect.setPosition(gem.getCenterX(), gem.getCenterY());
                GameScreen.instance.hintGroup.addEffectAt(effect, gem.cell, LevelManager.getCellScale() / 2.0F, LevelManager.getCellScale() / 2.0F);
                if (!gem.isReleasing()) {
                    gem.onDestroy();
                }
            }
        }

    }

    public float cooldown;
    public boolean broken;
    public int ticks = 0;

    @Override
    public final void update(float dt) {
        // The && binds before ||, so the board-idle check applies only when ticks is 1.
        if(ticks==1 && GameBoard.getInstance().isBoardIdle() || ticks>1) {
            emitParticles();
        }

        // attach leaves cooldown at -1, so nothing happens until emitParticles sets 0.1; about 0.1
        // s of updates later it goes negative and the renderer is reloaded once.
        if (cooldown >= 0.0F) {
            cooldown -= dt;
            if (cooldown < 0.0F) {
                owner.ensureRenderer();
                owner.renderer.load();
            }
        }
    }

    @Override
    public final void release() {
        GameScreen.instance.mainThreadQueue.remove(this);
        ticks = 0;
        broken = false;
        super.release();
    }

    @Override
    public final void attach(Gem owner) {
        super.attach(owner);
        ticks = 0;
        GameScreen.instance.mainThreadQueue.add(this);
        cooldown = -1.0F;
    }

    public final void emitParticles() {
        // Clearing broken means a hit after the burst cracks the gem again rather than removing
        // it.
        broken = false;
        ticks = 0;
        cooldown = 0.1F;
        VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.extraEffectPool3.obtain();
        effect.reset();
        effect.setPosition(owner.getCenterX(), owner.getCenterY());
        GameScreen.instance.hintGroup.addEffectAt(effect, owner, LevelManager.getCellScale() / 2.0F, LevelManager.getCellScale() / 2.0F);
    }


    @Override
    public final void run() {
        if (owner!=null) {
            if (broken) {
                ticks++;
                if (ticks>1) {
                    emitParticles();
                }
            }
        }
    }
}
