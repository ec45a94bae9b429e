package app.game.ui;

import com.badlogic.gdx.scenes.scene2d.Action;
import app.effects5.PulseGroup;

/** Action that restarts the pulse of a star and finishes at once. */
public final class ParticleCallbackAction extends Action {
    public final PulseGroup pulse;

    public ParticleCallbackAction(PulseGroup pulse) {
        this.pulse = pulse;
    }

    @Override
    public boolean act(float delta) {
        pulse.restartCycle();
        // Returning true ends the action after one call, so the pulse restarts once.
        return true;
    }
}
