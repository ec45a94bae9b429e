/*
 * Builds the race-over popup and holds the two helpers that the other throne popups share.
 * createButton wraps a localized label in a nine-patch sized to the text and attaches the click
 * action. center sizes a built group to its background and places it in the design area under the
 * top inset. buildContent stacks the button, the description and the background the same way the
 * info popup does.
 */
package app.event.popup;

import app.booster.HolidayRaceManager;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentUtils;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.popup.TaskPopup;
import app.popups.ActionTask;
import app.widgets.NinePatchActor;
import game.ui.widgets.PopupWidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * The throne race's time has run out: a note and a button that resets the race (ActionTask 22).
 */
public final class ThroneRaceOverPopup extends TaskPopup {

    public ThroneRaceOverPopup() {
        super("start_popup_start_level", 3, 3);
    }

    /** A button of the throne popups: the race atlas's patch behind a localized label. */
    public static Group createButton(String textKey, String patchName, Runnable action) {
        ShaderLabel text = LabelFactory.createLocalizedLayer(textKey, GameConstants.creamColor, "PopupAbs");
        NinePatch patch = HolidayRaceManager.getRaceAtlas().createPatch(patchName);
        // The patch is 70 wider than the text, which leaves 35 on each side when the text is
        // centred on it.
        NinePatchActor back = new NinePatchActor(patch, text.getWidth() + 70f, 0f);
        ExperimentUtils.placeAtHeightRatio(back, 2.0f, text, back.getWidth() / 2, Align.center);
        Group button = new Group();
        button.addActor(back);
        button.addActor(text);
        // The group takes the backing's size, so its click area covers the whole button.
        button.setSize(back.getWidth(), back.getHeight());
        ActorUtils.setClickAction(button, action);
        return button;
    }

    /** Sizes the group to its background and centres it in the 480x800 layout, as the claimed popup does. */
    public static void center(Group group, Actor background) {
        // The size comes from the background's right and top edges, so an actor placed above or to
        // the right of the background falls outside the group.
        group.setSize(background.getRight(), background.getTop());
        group.setX(480 / 2f, Align.center);
        float top = ScreenMetrics.getTotalTopInset() - Assets.getOffsetY();
        // This reduces to (800 + total top inset) / 2 whatever the margin: with an inset of 170,
        // the group's centre sits at y 485.
        group.setY((Assets.getOffsetY() + 800 - top) / 2f + top, Align.center);
        // With the origin at the centre, any scale or rotation applied to the group pivots on its
        // middle.
        group.setOrigin(Align.center);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void buildContent(Group group) {
        Actor background = new PopupWidget(10);
        ShaderLabel description = LabelFactory.createLocalizedLayer("throne_race_over_popup_description", GameConstants.creamColor, "PopupAbs");
        description.setAlignment(Align.center);
        Group button = createButton("throne_race_over_popup_btn", "action_btn_big", new ActionTask(22));
        float centerX = background.getWidth() / 2;
        button.setX(centerX, Align.center);
        description.setPosition(centerX, button.getTop() + 80f, Align.bottom);
        background.setY(description.getTop() + 20f);
        group.addActor(button);
        group.addActor(description);
        group.addActor(background);
        center(group, background);
    }
}
