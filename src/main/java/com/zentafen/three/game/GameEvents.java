/*
 * Forwards each named event and its bundle to whichever sink the static field holds; the default
 * sink discards everything, so events sent before another sink is assigned are dropped.
 */
package com.zentafen.three.game;

import app.util.PooledBundle;

public final class GameEvents {
    public static EventSink sink = new NoOpEventSink();

    public static void send(String name, PooledBundle bundle) {
            sink.send(name, bundle);
    }

    public interface EventSink {
        void send(String name, PooledBundle bundle);
    }

    public static final class NoOpEventSink implements GameEvents.EventSink {
        @Override
        public final void send(String name, PooledBundle params) {
            // ignore
        }
    }
}
