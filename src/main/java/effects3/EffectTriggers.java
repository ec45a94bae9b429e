/*
 * Drives a two-step gem lifecycle through static triggers. triggerMoveEffect turns a type-18 gem
 * into type 19 and shows a stage-one particle on the hint group. triggerSpawnEffect removes a
 * type-19 gem and shows a stage-two particle on the board's hint layer. Each trigger ignores other
 * types, so a gem needs both calls, in that order, to go from 18 to removed.
 */
package effects3;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.utils.Array;

import actors.GameBoard;
import gem.Gem;
import app.effect3.ParticleLayer;
import particles.ParticlePools;
import app.screen.GameScreen;

public final class EffectTriggers {
    public static void triggerMoveEffect(Gem gem) {
        if (gem.type == 18) {
            // After setType(19), a repeated triggerMoveEffect does nothing, and triggerSpawnEffect
            // now acts on the gem.
            gem.setType(19);
            gem.positionX -= 3.0f;
            gem.positionY += 5.0f;
            VelnedexParticleEffectPool.PooledEffect pooledEffect = ParticlePools.stageOnePool.obtain();
            pooledEffect.reset();
            pooledEffect.setPosition(gem.getCenterX(), gem.getCenterY());
            GameScreen.instance.hintGroup.addEffect(pooledEffect);
        }
    }

    public static void triggerSpawnEffect(Gem gem) {
        // Only type 19 plays its removal (effect 20) and is destroyed. onDestroy is skipped when the
        // gem is already releasing, so it does not run twice.
        if (gem.type == 19) {
            gem.addEffectWithType(20);
            if (!gem.isReleasing()) {
                gem.onDestroy();
            }
            ParticleLayer particleLayer = GameBoard.getInstance().hintLayer;
            float centerX = gem.getCenterX();
            float centerY = gem.getCenterY();
            particleLayer.getClass();
            // This particle goes into the hint layer's additiveEffects array, not into the
            // GameScreen hint group used by triggerMoveEffect.
            VelnedexParticleEffectPool.PooledEffect pooledEffect = (VelnedexParticleEffectPool.PooledEffect) ParticlePools.stageTwoPool.obtain();
            pooledEffect.reset();
            pooledEffect.setPosition(centerX, centerY);
            ((Array) particleLayer.additiveEffects).add(pooledEffect);
        }
    }
}
