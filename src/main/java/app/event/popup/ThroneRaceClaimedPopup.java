/*
 * Builds the popup shown once the throne is claimed. It holds a description, a rewards title, the
 * race's reward widget, a collect button and a double-reward button. The column is built
 * bottom-up: each piece sits a fixed gap above the previous one's top. The finished group is then
 * sized from the background and centred in the screen area below the top inset. Labels use the
 * "PopupAbs" layer, which draw renders after the superclass.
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
import app.slime.ActionRunnable;
import app.widgets.NinePatchActor;
import game.ui.widgets.PopupWidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class ThroneRaceClaimedPopup extends TaskPopup {

    public ThroneRaceClaimedPopup() {
        super("start_popup_start_level", 3, 3);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Runs after super.draw, so what it draws for the "PopupAbs" layer lands over the popup's
        // own actors.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void buildContent(Group group) {
        Actor background = new PopupWidget(10);

        ShaderLabel description = LabelFactory.createLocalizedLayer("throne_race_throne_reclaimed_popup_description", GameConstants.creamColor, "PopupAbs");
        description.setAlignment(Align.center);

        ShaderLabel rewardTitle = LabelFactory.createLocalizedLayer("throne_race_throne_claimed_popup_your_rewards", GameConstants.creamColor, "PopupAbs");

        Group buttonGroup = new Group();
        {
            ShaderLabel buttonText = LabelFactory.createLocalizedLayer("throne_race_throne_claimed_popup_collect_btn", GameConstants.creamColor, "PopupAbs");

            NinePatch nine_patch = HolidayRaceManager.getRaceAtlas().createPatch("action_btn_big");
            // The background is 70 wider than the label, which leaves 35 on each side once the
            // label is centred.
            NinePatchActor buttonBackground = new NinePatchActor(nine_patch, buttonText.getWidth() + 70f, 0f);
            ExperimentUtils.placeAtHeightRatio(buttonBackground, 2.0f, buttonText, buttonBackground.getWidth() / 2, Align.center);
            buttonGroup.addActor(buttonBackground);

            buttonGroup.addActor(buttonText);

            // The group takes the background's size, so the click area covers the whole button and
            // not just the text.
            buttonGroup.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
            ActorUtils.setClickAction(buttonGroup, new ActionTask(26));
        }

        Group doubleButtonGroup = new Group();
        {
            Actor doubleButtonText = LabelFactory.createLayer(MatchGame.translate("throne_race_throne_claimed_popup_double_btn_line1"), MatchGame.getStringRaw("throne_race_throne_claimed_popup_double_btn"), GameConstants.creamColor, "PopupAbs");
            Actor doubleButtonText2 = LabelFactory.createLayer(MatchGame.translate("throne_race_throne_claimed_popup_double_btn_line2"), MatchGame.getStringRaw("throne_race_throne_claimed_popup_double_btn"), GameConstants.creamColor, "PopupAbs");

            NinePatch nine_patch = HolidayRaceManager.getRaceAtlas().createPatch("reward_btn_wide");
            NinePatchActor doubleButtonBackground = new NinePatchActor(nine_patch, Math.max(doubleButtonText.getWidth(), doubleButtonText2.getWidth()) + 106f, 0f);
            // The horizontal centre is (width + 41) / 2, which is 20.5 right of the middle; at
            // width 306 that is 173.5 instead of 153. The first line's bottom sits 2 below the
            // middle and the second line's top 2 above it, so the lines meet around the centre.
            doubleButtonText.setPosition((doubleButtonBackground.getWidth() + 41) / 2, doubleButtonBackground.getHeight() / 2 - 2, Align.bottom);
            doubleButtonText2.setPosition((doubleButtonBackground.getWidth() + 41) / 2, doubleButtonBackground.getHeight() / 2 + 2, Align.top);

            doubleButtonGroup.addActor(doubleButtonBackground);

            doubleButtonGroup.addActor(doubleButtonText);
            doubleButtonGroup.addActor(doubleButtonText2);

            doubleButtonGroup.setSize(doubleButtonBackground.getWidth(), doubleButtonBackground.getHeight());
            ActorUtils.setClickAction(doubleButtonGroup, new ActionRunnable(this, 21));
        }

        Actor reward = new PopupWidget(HolidayRaceManager.getCurrentRace().getRewards());

        float centerX = background.getWidth() / 2;
        // Only X is set, so this button keeps y = 0 and forms the bottom of the column.
        doubleButtonGroup.setX(centerX, Align.center);
        // Each element's bottom is placed at the previous element's top plus a gap: 10, 25, 10,
        // then 80 below the description.
        buttonGroup.setPosition(centerX, doubleButtonGroup.getTop() + 10f, Align.bottom);
        reward.setPosition(centerX, buttonGroup.getTop() + 25f, Align.bottom);
        rewardTitle.setPosition(centerX, reward.getTop() + 10f, Align.bottom);

        description.setPosition(centerX, rewardTitle.getTop() + 80f, Align.bottom);

        // The background's bottom edge is placed 20 above the description's top.
        background.setY(description.getTop() + 20f);

        group.addActor(buttonGroup);
        group.addActor(doubleButtonGroup);
        group.addActor(reward);
        group.addActor(rewardTitle);
        group.addActor(description);
        // Children are drawn in insertion order, so the background, added last, is drawn after the
        // other actors.
        group.addActor(background);

        // The group spans from its origin to the background's right and top edges, so those edges
        // define its size.
        group.setSize(background.getRight(), background.getTop());
        group.setX(480 / 2f, Align.center);
        float top = ScreenMetrics.getTotalTopInset() - Assets.getOffsetY();
        // The group is centred between `top` and offsetY + 800. For example, with inset 40 and
        // offsetY 0, top = 40 and the centre y is (800 - 40) / 2 + 40 = 420.
        group.setY((Assets.getOffsetY() + 800 - top) / 2f + top, Align.center);
        // The origin is moved to the centre so any scale or rotation pivots around the middle.
        group.setOrigin(Align.center);
    }
}
