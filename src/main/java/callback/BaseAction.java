/*
 * Abstract task that leaves its work to execute().
 */
package callback;

import app.task.BaseTask;

public abstract class BaseAction extends BaseTask {

    public abstract void execute();

}
