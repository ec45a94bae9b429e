/*
 * Starts a pooled particle effect at the centre of a target image when run, attaching it to the
 * owning RewardAnimTask's stage together with the target actor.
 */
package app.booster;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.ui.AtlasImage;
import particles.ParticlePools;

/**
 * Runnable, запускающий эффект частиц в центре актёра.
 * Все режимы работают одинаково.
 */
public final class ParticleRunnable implements Runnable {
    /**
     * Only its stage is used, to attach the effect.
     */
    public final RewardAnimTask owner;
    public final AtlasImage target;
    public final int mode;

    public ParticleRunnable(RewardAnimTask owner, AtlasImage target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.obtainEffect();
                // Alignment 1 is centre in libGDX, so the effect starts at the target's centre as
                // of when the runnable runs, not when it was built.
                effect.setPosition(this.target.getX(1), this.target.getY(1));
                // reset restarts the effect's emitters so a reused pooled effect plays from the
                // beginning at the new position.
                effect.reset();
                this.owner.stage.addAttached(effect, (Actor) this.target);
                break;
            }
            case 1: {
                VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.obtainEffect();
                effect.setPosition(this.target.getX(1), this.target.getY(1));
                effect.reset();
                this.owner.stage.addAttached(effect, (Actor) this.target);
                break;
            }
            default: {
                VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.obtainEffect();
                effect.setPosition(this.target.getX(1), this.target.getY(1));
                effect.reset();
                this.owner.stage.addAttached(effect, (Actor) this.target);
                break;
            }
        }
    }
}
