/*
 * Runnable that PulseComponent places twice in its pulse sequence: phase 0 restarts the owner
 * gem's renderer, cast to AnimatedRegionEffect, at time zero in reversed play mode, and any other
 * phase clears the component's action once the sequence has run.
 */
package app.effect2;

import com.badlogic.gdx.graphics.g2d.Animation;
import gem.Gem;
import app.effects4.AnimatedRegionEffect;

public final class AnimationTask implements Runnable {

    public final PulseComponent owner;
    public final int phase;

    public AnimationTask(PulseComponent o, int state) {
        phase = state;
        owner = o;
    }

    @Override
    public final void run() {

        switch (phase) {
            case 0:
                Gem gem = owner.owner;
                gem.ensureRenderer();
                AnimatedRegionEffect effect = (AnimatedRegionEffect) gem.renderer;
                effect.time = 0.0F;
                effect.playMode = Animation.PlayMode.REVERSED;
                effect.playing = true;
                break;
            default:
                owner.action = null;
        }

    }
}
