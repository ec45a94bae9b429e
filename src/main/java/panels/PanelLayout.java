/*
 * Base for the screen layouts: it looks up the upper and bottom panels by the keys each subclass
 * puts in children, and casts them to the panel types.
 */
package panels;

import app.game.ui.AbstractBoostPanel;

import game.ui.widgets.ChildrenGroup;

public abstract class PanelLayout extends ChildrenGroup {

    public final AbstractBoostPanel getBottomPanel() {
        return (AbstractBoostPanel) getChild("BOTTOM_PANEL");
    }

    public final ChildrenGroup getUpperPanel() {
        return (ChildrenGroup) getChild("UPPER_PANEL");
    }
}
