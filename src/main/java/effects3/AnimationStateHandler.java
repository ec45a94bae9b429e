/*
 * Turns a type-20 gem into a two-step breakable: PulseComponent.pulsing records whether the first
 * hit has already happened.
 */
package effects3;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import app.assets.SoundPlayer;
import app.effect2.PulseComponent;
import gem.Gem;
import app.level2.LevelManager;
import particles.ParticlePools;
import app.effects4.AnimatedRegionEffect;
import app.screen.GameScreen;

public final class AnimationStateHandler {
    /**
     * Only type 20 reacts. The first call starts the break animation; the next call plays its
     * removal (effect 20) and destroys it.
     */
    public static void handleTypeTwenty(Gem gem) {
        if (gem.type == 20) {
            // The cast assumes every type-20 gem carries a PulseComponent as its behavior.
            PulseComponent behaviorComponent = (PulseComponent) gem.behavior;
            if (!behaviorComponent.pulsing) {
                // First hit: stop the idle pulse and start the break animation
                behaviorComponent.pulsing = true;
                // The scale is reset before the pulse action is removed, so the gem does not stay
                // at whatever size the pulse had reached.
                behaviorComponent.owner.setScale(1.0f);
                SequenceAction pulseAction = behaviorComponent.action;
                if (pulseAction != null) {
                    behaviorComponent.owner.removeAction(pulseAction);
                    behaviorComponent.action = null;
                }
                // ensureRenderer runs before the cast, so the renderer exists when the
                // AnimatedRegionEffect fields are set.
                gem.ensureRenderer();
                AnimatedRegionEffect animatedEffect = (AnimatedRegionEffect) gem.renderer;
                // Restarts the animation from time 0 and plays it once in NORMAL mode.
                animatedEffect.time = 0.0f;
                animatedEffect.playMode = Animation.PlayMode.NORMAL;
                animatedEffect.playing = true;
                SoundPlayer.playSound(83);
                gem.positionX -= 7.0f;
                gem.positionY += 3.0f;
                // The pooled effect is reset before use, then attached to the gem at half the cell
                // scale on both axes.
                VelnedexParticleEffectPool.PooledEffect pooledEffect = ParticlePools.stageThreePool.obtain();
                pooledEffect.reset();
                pooledEffect.setPosition(gem.getCenterX(), gem.getCenterY());
                GameScreen.instance.hintGroup.addEffectAt(pooledEffect, gem, LevelManager.getCellScale() / 2.0f, LevelManager.getCellScale() / 2.0f);
                // Returning here keeps the first hit from also removing the gem.
                return;
            }
            gem.addEffectWithType(20);
            if (!gem.isReleasing()) {
                gem.onDestroy();
            }
        }
    }
}
