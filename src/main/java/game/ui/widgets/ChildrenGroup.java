/*
 * Keeps child groups under string keys in a map. Reset is passed to each non-null child, and
 * dispose disposes each one and then empties the map.
 */
package game.ui.widgets;

import java.util.Collection;
import java.util.HashMap;

public abstract class ChildrenGroup extends BaseGroup {
    /**
     * This is a raw map, so every value must be a BaseGroup or null, because dispose, reset and
     * getChild all cast values to BaseGroup.
     */
    public HashMap children = new HashMap<>();

    @Override
    public final void dispose() {
        for (BaseGroup child : (Collection<BaseGroup>) this.children.values()) {
            if (child != null) {
                child.dispose();
            }
        }

        this.children.clear();
    }

    public final BaseGroup getChild(String key) {
        return (BaseGroup)this.children.get(key);
    }

    @Override
    public void reset() {
        for (BaseGroup baseGroup : (Collection<BaseGroup>) this.children.values()) {
            if (baseGroup != null) {
                baseGroup.reset();
            }
        }

    }
}
