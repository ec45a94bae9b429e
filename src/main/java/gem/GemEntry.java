/*
 * Pooled list node holding a gem; reset drops the reference.
 */
package gem;

import app.pool.PoolableNode;

public final class GemEntry extends PoolableNode {

    public Gem gem;

    @Override
    public final void reset() {
        super.reset();
        this.gem = null;
    }
}
