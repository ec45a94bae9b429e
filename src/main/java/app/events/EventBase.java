/*
 * Contract for the events that EventManager keeps in its lists: availability and show checks, plus
 * factories for a view, a reward popup and an overlay. getSortOrder returns getPriority, the value
 * PriorityComparator sorts on.
 */
package app.events;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.booster.PopupTask;
import popups.AbstractPopup;

public abstract class EventBase implements EventManager.Prioritized {
    public abstract boolean canShow(int levelNumber, boolean firstPlayedLevel);

    public abstract AbstractPopup createReward();

    public abstract AnimatedButton createView(GameAnimationController controller);

    public abstract PopupTask createOverlay();

    public abstract boolean isEnabled();

    public abstract boolean isAvailable();

    public abstract boolean isRepeatable();

    public abstract void onReset();

    public int getSortOrder() {
        return getPriority();
    }
}
