/*
 * Base for the steps PopupManager runs: start begins one, act2 ticks it, isDone ends it, and
 * recycle frees it to the libGDX pool, which calls reset.
 */
package app.booster;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public abstract class PopupTask implements Pool.Poolable {
    public void recycle() {
        Pools.free(this);
    }
    public void act2(float delta) {
    }
    public void start() {
    }
    public abstract boolean isDone();
    public abstract int priority();
    @Override
    public void reset() {
    }
}
