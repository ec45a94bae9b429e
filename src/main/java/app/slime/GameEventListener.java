package app.slime;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import popups.PopupManager;

/**
 * Listens to the result popup's animations for the point where the contest is finished.
 */
public final class GameEventListener implements AnimationState.AnimationStateListener {
    public final ContestResultPopup owner;

    public GameEventListener(ContestResultPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete(AnimationState.TrackEntry entry) {
        // After the "win_stage_7" animation completes, ContestEndPopup replaces the top popup.
        if (entry.animation.name.equals("win_stage_7")) {
            PopupManager.getInstance().replaceTop(new ContestEndPopup());
        }
    }

    @Override
    public final void onInterrupt() {
    }

    @Override
    public final void onEnd() {
    }

    @Override
    public final void onEvent(Event event) {
        if (event.data.name.equals("play_audio") && this.owner.finished) {
        }

    }

    @Override
    public final void onDispose() {
    }
}
