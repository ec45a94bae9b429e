/*
 * Popup with an empty buildContent, so only the dim quad shows.
 */
package popups;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class PopupConstants extends AbstractPopup {
    public static final int STATE_IDLE = 0;

    @Override
    public void buildContent(Group content) {
    }
}
