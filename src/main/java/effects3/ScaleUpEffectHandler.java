/*
 * Gives a gem a two-stage reaction kept in its CountdownComponent. At elapsed 0, the first hit
 * picks a target color, pulses the gem, shows an activation particle, sets elapsed to 1 and resets
 * the MatchTypeEffect renderer. At elapsed 1, a later hit with a wildcard type, colorType 7 or the
 * target color flags the gem with 32 and sends it along a Bezier flight, as long as the gem is not
 * moving. Any other state or hit leaves it unchanged. The matched set goes back to SetPool on
 * every call.
 */
package effects3;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

import app.actions.ActionHelper;
import app.assets.SoundPlayer;
import app.effect2.CountdownComponent;
import gem.Gem;
import app.level2.LevelManager;
import particles.ParticlePools;
import game.board.SetPool;
import app.effects4.MatchTypeEffect;
import rules.UnitRules;
import app.screen.GameScreen;

import java.util.HashSet;

public final class ScaleUpEffectHandler implements EffectHandler {
    public ScaleUpEffectHandler() {
    }

    @Override
    public void applyEffect(int colorType, int type, Gem gem, HashSet matched) {
        // This runs before any branch, so the set is released even when the hit has no effect.
        if (matched != null) {
            SetPool.release(matched);
        }
        CountdownComponent hintCountdownComponent = (CountdownComponent) gem.behavior;
        int state = hintCountdownComponent.elapsed;
        if (state == 0) {
            // First hit: arm the component with a target color
            SoundPlayer.playSound(87);

            int scaledType;

            if (colorType == 7) {
                // For colorType 7, a random target from 0 to levelIndex - 1 inclusive is picked.
                // For example, levelIndex 5 gives a value from 0 to 4.
                scaledType = MathUtils.random(LevelManager.instance.levelIndex - 1);

            } else {
                scaledType = colorType;
            }

            Interpolation.PowOut fastSlow = Interpolation.fastSlow;
            // Scales to 1.3 in 0.1s, holds 0.05s, then returns to 1.0 in 0.1s, for 0.25s in all.
            gem.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.1f, fastSlow), Actions.delay(0.05f), Actions.scaleTo(1.0f, 1.0f, 0.1f, fastSlow)));
            VelnedexParticleEffectPool.PooledEffect pooledEffect = (VelnedexParticleEffectPool.PooledEffect) ParticlePools.activationPool.obtain();
            pooledEffect.reset();
            pooledEffect.setPosition(gem.getCenterX(), gem.getCenterY());
            GameScreen.instance.hintGroup.addEffectAt(pooledEffect, gem, gem.getWidth() / 2.0f, gem.getHeight() / 2.0f);
            hintCountdownComponent.target = scaledType;
            // elapsed is set to 1 only if it is not already 1, and the renderer is reset only when
            // the old value was 0.
            int previousState = hintCountdownComponent.elapsed;
            if (previousState != 1) {
                hintCountdownComponent.elapsed = 1;
                if (previousState == 0) {
                    Gem owner = hintCountdownComponent.owner;
                    owner.ensureRenderer();
                    MatchTypeEffect renderer = (MatchTypeEffect) owner.renderer;
                    if (previousState == 0) {
                        renderer.reset();
                        renderer.flipped = false;
                        renderer.sec = 0.0f;
                    }
                }
            }
        } else if (state == 1 && !gem.isMoving() && (UnitRules.isWildcardType(type) || colorType == 7 || colorType == hintCountdownComponent.target)) {
            // Armed and matched: fly the gem off along a curve
            gem.addFlag(32);
            SoundPlayer.playSound(88);
            ScaleToAction scaleTo = Actions.scaleTo(1.3f, 1.3f, 0.15f, Interpolation.sineOut);
            // The target width is passed as the factory's final scale, so the flight ends at that
            // scale.
            float targetWidth = ActionHelper.getTargetWidth(gem);

            // ActionHelper receives both the 1.3 scale-up over 0.15s and the flight factory.
            ActionHelper.animateSequence(gem, new BezierEffectActionFactory(gem, targetWidth), scaleTo);

        }
    }

    @Override
    public void applyEffectFromSource(Gem gem, Gem source, HashSet matched) {
        applyEffect(source.colorType, source.type, gem, matched);
    }

}
