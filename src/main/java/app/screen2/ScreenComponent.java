/*
 * Base task for screen parts, with abstract start, enter and exit hooks.
 */
package app.screen2;

import tasks.BaseTask;

public abstract class ScreenComponent extends BaseTask {
    public abstract void onStart();

    public interface ComponentMarker {
    }

    public abstract void onExit();

    public abstract void onEnter();
}
