/*
 * Sorts prioritized events by ascending getPriority, so lower values come first in EventManager's
 * lists.
 */
package app.events;

import java.util.Comparator;

public final class PriorityComparator implements Comparator<EventManager.Prioritized> {
    @Override
    public int compare(EventManager.Prioritized o1, EventManager.Prioritized o2) {
        return o1.getPriority() - o2.getPriority();
    }
}
