/*
 * Abstract ad unit with load, show and destroy steps, run as a BaseTask.
 */
package ads2;

import ads.BaseTask;

public abstract class AdAsset extends BaseTask {

    public abstract void load();

    public abstract void show();

    public abstract void destroy();

    public interface Listener {}

}
