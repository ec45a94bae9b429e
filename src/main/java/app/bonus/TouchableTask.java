/*
 * Runs the click and touch steps for an area button, chosen by taskId. Mode 0 chooses between
 * downloading and advancing. When a next area exists, is an AreaDefinition and downloads are
 * pending, it shows the download popup if the listener allows it, or a disconnected popup if not.
 * In every other case it calls advanceArea. Mode 1 turns the button's touch off, and any other
 * value turns it back on.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import app.area.AreaManager;
import app.area.AreaRegistry;
import app.input.CallbackHolder;
import popups.PopupManager;
import popups.DownloadAreaPopup;
import ui.popup.TitledPopup;

public final class TouchableTask implements Runnable {

    public final AreaButton owner;
    public final int taskId;

    public TouchableTask(AreaButton owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch(taskId) {
            case 0: {
                AreaButton _this = this.owner;

                // Reads the entry at the current index + 1 when there is one. On the last area
                // there is none, and advanceArea opens the current area's scene again.
                if (AreaManager.getInstance().getCurrentAreaIndex() + 1 < AreaRegistry.getInstance().areas.length &&
                        (AreaRegistry.AreaDefinition.class.isAssignableFrom(
                        AreaRegistry.getInstance().areas[AreaManager.getInstance().getCurrentAreaIndex() + 1].getClass())) &&
                        AreaRegistry.getInstance().hasPendingDownloads()) {

                    // After the first fallback to the default, the listener stays set for later
                    // calls.
                    if (CallbackHolder.listener == null)
                        CallbackHolder.listener = CallbackHolder.defaultListener;

                    if (CallbackHolder.listener.isAllowed())
                        PopupManager.getInstance().push(new DownloadAreaPopup());
                    else PopupManager.getInstance().replaceTop(new TitledPopup("disconnected"));
                }
                else _this.advanceArea();
            }; break;
            case 1: {
                Actor actor = this.owner;
                // Disabled touch blocks the button and its children until a later task enables it
                // again.
                actor.setTouchable(Touchable.disabled);
            }; break;
            default: {
                Actor actor = this.owner;
                actor.setTouchable(Touchable.enabled);
            }
        }
    }
}
