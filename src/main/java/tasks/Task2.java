/*
 * An abstract task whose subclasses supply start, update and finish steps.
 */
package tasks;

import core.BaseTask;

public abstract class Task2 extends BaseTask {
    public abstract void start();

    public abstract void update();

    public abstract void finish();
}
