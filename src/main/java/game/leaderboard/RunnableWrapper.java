/*
 * Runs a wrapped task in one of three ways chosen by mode.
 */
package game.leaderboard;

import app.effects5.DarkOverlay;

public final class RunnableWrapper implements Runnable {
    public final int mode;
    public final Runnable task;

    public RunnableWrapper(Runnable runnable, int mode) {
        this.mode = mode;
        this.task = runnable;
    }

    @Override
    public final void run() {
        // Mode 0 skips a null task; mode 1 runs it directly; any other mode passes it to
        // DarkOverlay.runImmediately.
        switch (mode) {
            case 0: {
                if (this.task != null) {
                    this.task.run();
                    return;
                }
                return;
            }
            case 1: {
                this.task.run();
                return;
            }
            default: {
                DarkOverlay.runImmediately(this.task);
                return;
            }
        }
    }
}
