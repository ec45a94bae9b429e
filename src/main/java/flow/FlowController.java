/*
 * Lazily creates one shared instance and hands each task to Gdx.app.postRunnable. That method
 * queues the task to run on the render thread before a later frame renders.
 */
package flow;

import com.badlogic.gdx.Gdx;

/** Runs queued tasks on the render thread, one frame later. */
public final class FlowController {
    public static FlowController instance;

    public static FlowController getInstance() {
        if (instance == null) {
            instance = new FlowController();
        }
        return instance;
    }

    public final void enqueue(Runnable task) {
        Gdx.app.postRunnable(task);
    }
}
