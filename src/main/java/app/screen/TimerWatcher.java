package app.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

import popups.PopupManager;

/** Once the race time is up and no popup is open, leaves the screen */
public final class TimerWatcher extends Actor {
    /** Trigger once */
    public boolean handled = false;
    /** Screen holder host */
    public final ThroneRaceScreen screen;

    public TimerWatcher(ThroneRaceScreen screen) {
        super();
        this.screen = screen;
    }

    /**
     * Waits until every popup is closed, then switches screens once. handled is set only after the
     * switch.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);

        if (screen.timeUp) {
            if (!handled) {
                if (PopupManager.getInstance().size() == 0) {
                    BaseScreen.switchScreen();
                    handled = true;
                }
            }
        }
    }
}
