package popups;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A popup that holds runnables to run when it is dismissed.
 */
public abstract class TaskQueueScreen extends AbstractPopup {
	public LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
	
	// runs every queued task once the popup is dismissed
	@Override
	public void markDismissed() {
		// The flag is set before the tasks run. The tasks stay in the list, so another call runs
		// them again.
		dismissed = true;
		Iterator<Runnable> tasks = pendingTasks.iterator();
		while (tasks.hasNext()) {
			tasks.next().run();
		}
	}
}
