/*
 * Applies a physics hit to the gem, plays sound 84 before and after showing an impact particle at
 * getX(1), getY(1), and ignores color, type and the matched set. The source variant passes the
 * source gem's color and type, which have no effect here.
 */
package effects3;

import physics.Physics;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;

import app.assets.SoundPlayer;
import gem.Gem;
import particles.ParticlePools;
import app.screen.GameScreen;

import java.util.HashSet;

public final class SpawnEffectHandler implements EffectHandler {
    public SpawnEffectHandler() {
    }

    @Override
    public void applyEffect(int colorType, int type, Gem gem, HashSet matched) {
        Physics.applyHit(gem);
        SoundPlayer.playSound(84);
        VelnedexParticleEffectPool.PooledEffect pooledEffect = ParticlePools.impactPool.obtain();
        pooledEffect.setPosition(gem.getX(1), gem.getY(1));
        pooledEffect.reset();
        GameScreen.instance.hintGroup.addEffect(pooledEffect);
        SoundPlayer.playSound(84);
    }

    @Override
    public void applyEffectFromSource(Gem gem, Gem source, HashSet matched) {
        applyEffect(source.colorType, source.type, gem, matched);
    }
}
