/*
 * Component carrying an actor, a layer defaulting to 3 and an optional pooled particle effect;
 * release, which the constructor also runs, installs a fresh Actor and removes any held effect
 * from the screen's hint group before dropping it.
 */
package app.effect2;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.screen.GameScreen;

public final class EffectHolder extends Component {

    public Actor actor;
    public int layer = 3;
    public VelnedexParticleEffectPool.PooledEffect effect;

    public EffectHolder() {
        release();
    }

    @Override
    public final void release() {
        actor = new Actor();
        if (effect != null) {
            GameScreen.instance.hintGroup.removeEffect(effect);
            effect = null;
        }
    }
}
