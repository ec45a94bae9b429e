/*
 * Forwards a rocket bar's spine events to its exitAction and ignores every other callback and any
 * event not named exit.
 */
package app.game;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;

public final class RocketListener implements AnimationState.AnimationStateListener {
    public final RocketBar bar;

    public RocketListener(RocketBar bar) {
        this.bar = bar;
    }

    @Override
    public final void start(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void end(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void interrupt(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void dispose(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event e) {
        // exitAction stays null until it is set, so exit events before then do nothing.
        if (bar.exitAction == null) return;
        if (e.getData().getName().equals("exit")) {
            bar.exitAction.run();
        }
    }
}
