/*
 * Abstract panel base that adds the Hideable contract to ChildrenGroup's keyed children.
 */
package game.ui.widgets;

public abstract class AbstractPanelGroup extends ChildrenGroup implements Hideable{
}
