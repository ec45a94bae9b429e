/*
 * A Task whose run method does nothing when executed.
 */
package widgets;

import tasks.Task;

@Deprecated
public final class NoOpTask extends Task {
    @Override
    public final void run() {}
}
