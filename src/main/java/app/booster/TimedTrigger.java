/*
 * Popup task that, once started, waits until more than half a second of frame time has built up,
 * then opens the end-content screen once and reports done. reset() clears all three fields so it
 * can run again.
 */
package app.booster;

import app.screen.EndContentScreen;

public final class TimedTrigger extends PopupTask {
    public float delay = 0;
    public boolean started = false;
    public boolean done = false;

    @Override
    public final int priority() {
        return 10000000;
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public final void start() {
        started = true;
        delay = 0;
        done = false;
    }

    @Override
    public final void act2(float delta) {
        if (started) {
            delay += delta;
            // The done check stops later frames from opening the screen again. With deltas of 0.3
            // and then 0.3, it fires on the second frame, at 0.6.
            if (delay > 0.5f && !done) {
                EndContentScreen.open();
                done = true;
            }
        }
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final void reset() {
        delay = 0;
        started = false;
        done = false;
    }
}
