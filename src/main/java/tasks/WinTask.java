/*
 * Wraps a Runnable so it can be queued as a task; run simply forwards to check.
 */
package tasks;

/** Runs the level screen's win check again once the flow gets to it. */
public final class WinTask implements Runnable {
    public final Runnable check;

    public WinTask(Runnable check) {
        this.check = check;
    }

    @Override
    public final void run() {
        check.run();
    }
}
