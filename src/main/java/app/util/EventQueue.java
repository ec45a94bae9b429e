/*
 * Runs update-check callbacks at once while allowed, and otherwise queues them until
 * setAllowed(true). The queue is then run in arrival order and emptied.
 */
package app.util;

import app.input.CallbackHolder;
import app.promotions.UpdateCheckCallback;

import java.util.LinkedList;

public final class EventQueue implements CallbackHolder.ActionListener {

    public LinkedList<CallbackHolder.Action2> pending = new LinkedList<CallbackHolder.Action2>();

    public boolean ready = false;

    public final void setAllowed(boolean newPaused) {
        // ready is set before the flush, so a callback that calls apply again runs directly
        // instead of being added to the list being iterated.
        ready = newPaused;
        if (ready) {
            for (CallbackHolder.Action2 a : pending)
                a.run();
            pending.clear();
        }
    }

    @Override
    public final boolean isAllowed() {
        return ready;
    }

    @Override
    public final void apply(UpdateCheckCallback event) {
        if (ready)
            event.run();
        else
            pending.add(event);
    }
}
