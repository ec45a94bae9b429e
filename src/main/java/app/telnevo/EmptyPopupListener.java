package app.telnevo;

import app.skeleton.BoardController;
import app.skeleton.SkeletonEvent;

/**
 * Implements every board callback as a no-op, for places that require a listener where nothing
 * should happen.
 */
public final class EmptyPopupListener implements BoardController.BoardEvent {
    @Override
    public void onEntry(BoardController.Entry entry) {}

    @Override
    public void onStart() {}

    @Override
    public void onEvent(SkeletonEvent elementPack) {}

    @Override
    public void onEnd() {}

    @Override
    public void onComplete() {}

    @Override
    public void onInterrupt() {

    }
}
