/*
 * Base for race popups that need the race atlas while they are built. buildContent stores the
 * atlas first and then runs the parent's building, so content built there can read it. hide closes
 * the popup through dismiss.
 */
package app.event.popup;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.popup.TaskPopup;
import app.booster.HolidayRaceManager;

/**
 * Base of the throne race popups that draw from the race's atlas; type is the wooden frame.
 */
public class ThroneRacePopup extends TaskPopup {
    /** The current race's atlas, set before the content is built. */
    public UnifiedTextureAtlas atlas;

    public ThroneRacePopup(int type) {
        super("start_popup_start_level", type, type);
    }

    @Override
    public void buildContent(Group group) {
        atlas = HolidayRaceManager.getRaceAtlas();
        super.buildContent(group);
    }

    public final void hide() {
        dismiss();
    }
}
