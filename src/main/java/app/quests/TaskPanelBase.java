/*
 * Groups a task panel's widgets, exposing its content table as a field.
 */
package app.quests;

import game.ui.widgets.BaseGroup;
import game.ui.widgets.PopupWidget;

public final class TaskPanelBase extends BaseGroup {
   public static final int DEFAULT_ID = 0;
   public PopupWidget contentTable;
}
