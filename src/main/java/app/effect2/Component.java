/*
 * Base for gem components: attach stores the owning gem, update and dispose default to no-ops, and
 * release frees the instance to a shared pool.
 */
package app.effect2;

import com.badlogic.gdx.utils.Pools;
import gem.Gem;

public abstract class Component {

    public Gem owner;

    public void attach(Gem o) {
        owner = (o);
    }

    public void update(float dt) {
    }

    public void dispose() {
    }

    public void release() {
        Pools.get(Component.class, 64).free(this);
    }
}
