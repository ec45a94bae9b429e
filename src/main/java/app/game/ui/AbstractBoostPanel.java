/*
 * Base group for boost panels; each subclass builds a BoostSlot from an id.
 */
package app.game.ui;

import app.boost.BoostSlot;
import game.ui.widgets.ChildrenGroup;

public abstract class AbstractBoostPanel extends ChildrenGroup {
    public abstract BoostSlot createItem(String id);
}
