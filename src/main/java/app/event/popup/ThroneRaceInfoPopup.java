/*
 * Builds the info popup as one button with the description 80 units above its top and the
 * background 20 above that. ThroneRaceOverPopup.center then sizes and centres the group from the
 * background's edges. draw runs the same "PopupAbs" label pass as the other throne popups.
 */
package app.event.popup;

import app.bridge.GameConstants;
import app.effects5.ShaderLabel;
import app.input.LabelFactory;
import app.popup.TaskPopup;
import app.slime.ActionRunnable;
import game.ui.widgets.PopupWidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * The rules of the throne race, with a button that closes the popup (ActionRunnable 18).
 */
public final class ThroneRaceInfoPopup extends TaskPopup {

    public ThroneRaceInfoPopup() {
        super("throne_race_popup_title", 3, 3);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void buildContent(Group group) {
        Actor background = new PopupWidget(10);
        ShaderLabel description = LabelFactory.createLocalizedLayer("throne_race_info_popup_description", GameConstants.creamColor, "PopupAbs");
        description.setAlignment(Align.center);
        Group button = ThroneRaceOverPopup.createButton("throne_race_info_popup_btn", "action_btn_big", new ActionRunnable(this, 18));
        float centerX = background.getWidth() / 2;
        // The button keeps y 0, so it anchors the stack.
        button.setX(centerX, Align.center);
        description.setPosition(centerX, button.getTop() + 80f, Align.bottom);
        background.setY(description.getTop() + 20f);
        group.addActor(button);
        group.addActor(description);
        group.addActor(background);
        // Runs last, because it reads the background's final top and right edges.
        ThroneRaceOverPopup.center(group, background);
    }
}
