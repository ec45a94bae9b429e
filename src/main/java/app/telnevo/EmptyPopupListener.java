package app.telnevo;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Implements every board callback as a no-op, for places that require a listener where nothing
 * should happen.
 */
public final class EmptyPopupListener implements AnimationState.AnimationStateListener {
    @Override
    public void onEntry(AnimationState.TrackEntry entry) {}

    @Override
    public void onStart() {}

    @Override
    public void onEvent(Event elementPack) {}

    @Override
    public void onEnd() {}

    @Override
    public void onComplete() {}

    @Override
    public void onInterrupt() {

    }
}
