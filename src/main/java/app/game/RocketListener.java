package app.game;

import com.esotericsoftware.spine.Event;
import skeleton.Animator;

public final class RocketListener implements Animator.AnimListener {
    public final RocketBar bar;

    public RocketListener(RocketBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onEnd() {
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onDispose() {
    }

    @Override
    public final void onData(Animator.AnimEventData data) {
    }

    @Override
    public final void onEvent(Event e) {
        // Events are ignored until an exit action is set. Only "exit" runs it.
        if (bar.exitAction == null) return;
        if (e.data.name.equals("exit")) {
            bar.exitAction.run();
        }
    }
}
