/*
 * Singleton holding pulse settings, namely a speed multiplier, scale bounds and an offset,
 * together with an optional group.
 */
package app.effect3;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.screen.GameScreen;

public final class PulseController {

    public static PulseController instance;

    public static PulseController getInstance() {
        if (instance == null)
            instance = new PulseController();
        return instance;
    }

    public float multiplier, maxScale, minScale, offset;
    public boolean active;

    public Group group;

    public PulseController() {
        active = false;
        multiplier = 1.0f;
        offset = 0.0f;

        maxScale = 1.9f;
        minScale = 1.1f;
    }

    /**
     * Restores the constructor's defaults and detaches the group. When a screen exists, it also
     * pushes the multiplier of 1.0 to the screen's speedScale.
     */
    public final void reset() {
        active = false;
        multiplier = 1.0f;
        offset = 0.0f;

        maxScale = 1.9f;
        minScale = 1.1f;

        if (group != null)
            group.remove();

        if (GameScreen.instance != null)
            GameScreen.instance.speedScale = multiplier;
    }
}
