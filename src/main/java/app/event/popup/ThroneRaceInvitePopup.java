/*
 * Adds the invitation content to the group that ThroneRacePopup(6) prepares. It uses the inherited
 * `atlas` for its images. A join button is centred on y = 0. Above it, in order, come the
 * description, the throne image with an "unclaimed" label at a design-defined height, and a
 * countdown tied to the race timer, each placed relative to the previous actor's edges.
 */
package app.event.popup;

import app.booster.HolidayRaceManager;
import app.bonus.CountdownLabel;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentUtils;
import app.bridge.GameConstants;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.popups.ActionTask;
import app.slime.ActionRunnable;
import app.widgets.NinePatchActor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public final class ThroneRaceInvitePopup extends ThroneRacePopup {

    public ThroneRaceInvitePopup() {
        super(6);
    }

    @Override
    public final void buildContent(Group group) {
        // Must come first. The layout below reads group.getWidth() for the centre line, and the
        // images below use the inherited atlas.
        super.buildContent(group);

        Group buttonGroup = new Group();
        {
            ShaderLabel buttonText = LabelFactory.createLocalizedLayer("throne_race_invite_popup_btn", GameConstants.creamColor, "PopupAbs");

            NinePatch nine_patch = atlas.createPatch("action_btn_big");
            // The button is 70 wider than its label, giving 35 of padding per side.
            NinePatchActor buttonBackground = new NinePatchActor(nine_patch, buttonText.getWidth() + 70f, 0f);
            ExperimentUtils.placeAtHeightRatio(buttonBackground, 2.0f, buttonText, buttonBackground.getWidth() / 2, Align.center);
            buttonGroup.addActor(buttonBackground);

            buttonGroup.addActor(buttonText);

            buttonGroup.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
            ActorUtils.setClickAction(buttonGroup, new ActionTask(22));
        }

        ShaderLabel description = LabelFactory.createLocalizedLayer("throne_race_invite_popup_description", GameConstants.creamColor, "PopupAbs");
        description.setAlignment(Align.center);

        ShaderLabel unclaimed = LabelFactory.createLocalizedLayer("throne_race_invite_popup_unclaimed", GameConstants.blackColor, "PopupAbs");

        Actor throne = new AtlasImage(atlas, "Throne_race_throne");

        Group timerGroup = new Group();
        {
            NinePatch nine_patch = atlas.createPatch("Throne_race_timer_dark");
            NinePatchActor timerBack = new NinePatchActor(nine_patch, 140f, 0f);

            Actor timerText = new CountdownLabel(HolidayRaceManager.getCurrentRace().raceTimer, "throne_race_invite_popup_timer", GameConstants.creamColor, "PopupAbs", new ActionRunnable(this, 19));
            // On the 140-wide back, the text centre sits at (140 + 21) / 2 = 80.5, 10.5 right of
            // the middle.
            timerText.setPosition((timerBack.getWidth() + 21) / 2, timerBack.getHeight() / 2, Align.center);

            timerGroup.addActor(timerBack);
            timerGroup.addActor(timerText);

            timerGroup.setSize(timerBack.getWidth(), timerBack.getHeight());
        }

        // Packing sizes the label to its text before it is centred on the throne. Otherwise the
        // centring would use a stale size.
        unclaimed.pack();
        unclaimed.setAlignment(Align.center);

        // layout
        float centerX = group.getWidth() / 2;

        // The button is centred on y = 0, so its lower half lies below the group's origin.
        buttonGroup.setPosition(centerX, 0, Align.center);

        description.setPosition(centerX, buttonGroup.getTop() + 25f, Align.bottom);

        // The throne's bottom is 5 below the description's top, so the two overlap slightly.
        throne.setPosition(centerX, description.getTop() - 5f, Align.bottom);

        // Centred on the throne horizontally, and raised above the throne's bottom by the design's
        // path length.
        unclaimed.setPosition(throne.getX(Align.center), throne.getY() + ((HolidayRaceManager.getCurrentRace()).getDesign().getPathLength()), Align.center);

        // The timer starts 10 below the throne's top, overlapping its upper edge.
        timerGroup.setPosition(centerX, throne.getTop() - 10f, Align.bottom);

        group.addActor(buttonGroup);
        group.addActor(description);
        group.addActor(throne);
        group.addActor(unclaimed);
        // The timer is added last, so it draws over the throne and labels.
        group.addActor(timerGroup);
    }
}
