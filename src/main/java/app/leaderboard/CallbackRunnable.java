/*
 * Wraps a one-argument callback as a Runnable so it can be queued, for example with
 * Gdx.app.postRunnable.
 */
package app.leaderboard;

import app.util.OneArgCallback;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final OneArgCallback callback;

    public CallbackRunnable(OneArgCallback oneArgCallback, int type) {
        this.type = type;
        this.callback = oneArgCallback;
    }

    @Override
    public final void run() {
        // Every type value, 0 or any other, passes the same Boolean.TRUE to the callback.
        switch (this.type) {
            case 0:
                this.callback.invoke(Boolean.TRUE);
                return;
            default:
                this.callback.invoke(Boolean.TRUE);
                return;
        }
    }
}
