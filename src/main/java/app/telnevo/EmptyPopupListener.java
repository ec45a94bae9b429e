/*
 * Implements all six callbacks of Spine's AnimationState.AnimationStateListener with empty bodies
 * and holds no state, so attaching it makes start, interrupt, end, dispose, complete and event
 * notifications do nothing.
 */
package app.telnevo;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class EmptyPopupListener implements AnimationState.AnimationStateListener {
    @Override
    public void complete(AnimationState.TrackEntry entry) {}

    @Override
    public void start(AnimationState.TrackEntry entry) {}

    @Override
    public void event(AnimationState.TrackEntry entry, Event elementPack) {}

    @Override
    public void end(AnimationState.TrackEntry entry) {}

    @Override
    public void dispose(AnimationState.TrackEntry entry) {}

    @Override
    public void interrupt(AnimationState.TrackEntry entry) {

    }
}
