/*
 * Abstract group whose subclasses show or hide details through setActive.
 */
package app.boost;

import game.ui.widgets.BaseGroup;

public abstract class BoostSlot extends BaseGroup {
    public abstract void setActive(boolean active);
}
