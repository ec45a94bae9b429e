/*
 * Adds nothing to ChildrenGroup; LevelScreen2 uses it as its root layer.
 */
package app.screen;

import game.ui.widgets.ChildrenGroup;

public final class Layer extends ChildrenGroup {
}
