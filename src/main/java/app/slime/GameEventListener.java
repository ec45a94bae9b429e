/*
 * Watches a ContestResultPopup's Spine animation state and replaces the top popup with a
 * ContestEndPopup once "win_stage_7" completes; the other callbacks do nothing.
 */
package app.slime;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import popups.PopupManager;

public final class GameEventListener implements AnimationState.AnimationStateListener {
    public final ContestResultPopup owner;

    public GameEventListener(ContestResultPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void start(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
        // Spine calls complete each time a loop of the entry ends, so this check runs at every
        // loop end rather than only once.
        if (entry.getAnimation().getName().equals("win_stage_7")) {
            PopupManager.getInstance().replaceTop(new ContestEndPopup());
        }
    }

    @Override
    public final void interrupt(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void end(AnimationState.TrackEntry entry) {
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
        if (event.getData().getName().equals("play_audio") && this.owner.finished) {
        }

    }

    @Override
    public final void dispose(AnimationState.TrackEntry entry) {
    }
}
