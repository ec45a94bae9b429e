/*
 * An action that pulses its actor's scale on a separate sine wave per axis and never finishes,
 * because act always returns false.
 */
package game.ui.widgets;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;

public final class PulseScaleAction extends Action{
    public float frequencyX = 1.0F;
    public float frequencyY = 1.0F;
    public float elapsed;
    public float maxScaleX = 1.0F;
    public float maxScaleY = 1.0F;
    public float minScaleX = 0.95F;
    public float minScaleY = 0.95F;

    public PulseScaleAction() {
    }

    @Override
    public final boolean act(float delta) {
        // Halving the sine narrows the swing around the minimum, so with the defaults the scale
        // moves between 0.925 and 0.975; the phase offset equals the frequency.
        this.actor.setScaleX(this.minScaleX + (this.maxScaleX - this.minScaleX) * MathUtils.sin(this.frequencyX * this.elapsed + this.frequencyX) / 2.0F);
        this.actor.setScaleY(this.minScaleY + (this.maxScaleY - this.minScaleY) * MathUtils.sin(this.frequencyY * this.elapsed + this.frequencyY) / 2.0F);
        // Time advances by a fixed 0.016 per call rather than by delta, so the pulse speed follows
        // the frame rate.
        this.elapsed += 0.016F;
        return false;
    }
}
