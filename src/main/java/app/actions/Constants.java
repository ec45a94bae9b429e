package app.actions;

import com.badlogic.gdx.math.Interpolation;

public final class Constants {

    /**
     * Loading this class also runs the static block below.
     */
    public static final int ZERO = 0;

    static {
        // The interpolation is constructed but not kept.
        new Interpolation.Swing(1.5f);
    }
}
