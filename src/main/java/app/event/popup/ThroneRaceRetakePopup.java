/*
 * Builds the popup shown when another player holds the throne, on the same base as the invite
 * popup. The holder's name and region key are read from preferences once per build. They feed the
 * name above the description and on the throne, plus a 42×42 region image from the game atlas. The
 * retake button is centred on y = 0. The two descriptions, the throne, the image with its glow and
 * the countdown are stacked above it by edge offsets.
 */
package app.event.popup;

import app.booster.HolidayRaceManager;
import app.bonus.CountdownLabel;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentUtils;
import app.bridge.GameConstants;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.popups.ActionTask;
import app.slime.ActionRunnable;
import app.widgets.NinePatchActor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class ThroneRaceRetakePopup extends ThroneRacePopup {

    public ThroneRaceRetakePopup() {
        super(6);
    }

    @Override
    public final void buildContent(Group group) {
        super.buildContent(group);

        // Read each time content is built, so the popup shows whichever holder was stored at that
        // moment.
        String name = MatchGame.getPreferences().getString("SpecialHolidayRace_THRONE_HOLDER_NAME");
        String region = MatchGame.getPreferences().getString("SpecialHolidayRace_THRONE_HOLDER_REGION");

        Group buttonGroup = new Group();
        {
            ShaderLabel buttonText = LabelFactory.createLocalizedLayer("throne_race_invite_retake_popup_btn", GameConstants.creamColor, "PopupAbs");

            NinePatch nine_patch = atlas.createPatch("action_btn_big");
            NinePatchActor buttonBackground = new NinePatchActor(nine_patch, buttonText.getWidth() + 70f, 0f);
            ExperimentUtils.placeAtHeightRatio(buttonBackground, 2.0f, buttonText, buttonBackground.getWidth() / 2, Align.center);
            buttonGroup.addActor(buttonBackground);

            buttonGroup.addActor(buttonText);

            buttonGroup.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
            ActorUtils.setClickAction(buttonGroup, new ActionTask(23));
        }

        // The holder's name appears twice: here, stacked on the localized description, and again
        // on the throne in nameText.
        Actor description0 = LabelFactory.createLayer(name, MatchGame.getStringRaw("throne_race_invite_retake_popup_name_in_description"), GameConstants.creamColor, "PopupAbs");

        ShaderLabel description1 = LabelFactory.createLocalizedLayer("throne_race_invite_retake_popup_description", GameConstants.creamColor, "PopupAbs");
        description1.setAlignment(Align.center);

        ShaderLabel nameText = LabelFactory.createLayer(name, MatchGame.getStringRaw("throne_race_invite_retake_popup_name"), GameConstants.blackColor, "PopupAbs");
        // Constrains the name label to 86 wide so it fits the space on the throne.
        MatchGame.fitLabelWidth(nameText, 86f);

        // The stored region string is used directly as the atlas region name. The image is then
        // forced to 42×42 whatever the region's native size.
        Image regionImage = new Image(Assets.gameAtlas.findRegion(region));
        regionImage.setSize(42f, 42f);

        Actor throne = new AtlasImage(atlas, "Throne_race_throne");
        Actor throneFrameGlow = new AtlasImage(atlas, "throne_race_frame_glow");

        Group timerGroup = new Group();
        {
            NinePatch nine_patch = atlas.createPatch("Throne_race_timer_dark");
            NinePatchActor timerBack = new NinePatchActor(nine_patch, 140f, 0f);

            // Same timer layout as the invite popup, but with its own text key and runnable id.
            Actor timerText = new CountdownLabel(HolidayRaceManager.getCurrentRace().raceTimer, "throne_race_invite_retake_popup_timer", GameConstants.creamColor, "PopupAbs", new ActionRunnable(this, 20));
            timerText.setPosition((timerBack.getWidth() + 21) / 2, timerBack.getHeight() / 2, Align.center);

            timerGroup.addActor(timerBack);
            timerGroup.addActor(timerText);

            timerGroup.setSize(timerBack.getWidth(), timerBack.getHeight());
        }

        // layout
        float centerX = group.getWidth() / 2;

        buttonGroup.setPosition(centerX, 0, Align.center);

        // The main description sits 15 above the button. The name line is placed directly on its
        // top with no gap.
        description1.setPosition(centerX, buttonGroup.getTop() + 15f, Align.bottom);
        description0.setPosition(centerX, description1.getTop(), Align.bottom);

        // The throne overlaps the name line by 15.
        throne.setPosition(centerX, description0.getTop() - 15f, Align.bottom);

        // A fixed offset from the throne's bottom-left corner: the image's centre is 190 right of
        // it and 148 above it.
        regionImage.setPosition(throne.getX() + 190f, throne.getY() + 148f, Align.center);

        // The glow is centred on the region image and added after it, so it draws over the image.
        throneFrameGlow.setPosition(regionImage.getX(Align.center), regionImage.getY(Align.center), Align.center);

        // Uses the same design path-length height as the invite popup's "unclaimed" label.
        nameText.setPosition(throne.getX(Align.center), throne.getY() + ((HolidayRaceManager.getCurrentRace()).getDesign().getPathLength()), Align.center);

        // The timer overlaps the throne's top by 15.
        timerGroup.setPosition(centerX, throne.getTop() - 15f, Align.bottom);

        group.addActor(buttonGroup);
        group.addActor(description1);
        group.addActor(description0);
        group.addActor(throne);
        group.addActor(regionImage);
        group.addActor(throneFrameGlow);
        group.addActor(nameText);
        group.addActor(timerGroup);
    }
}
