/*
 * Builds the claimed-throne popup from the bottom up: the double button at the base, then collect,
 * the reward row, its title and the description, each placed a fixed gap above the top of the one
 * before. The background's right and top edges then give the group its size, and
 * ThroneRaceOverPopup.center puts it on screen. draw calls a second pass with "PopupAbs", the key
 * every label here was created with.
 */
package app.event.popup;

import app.booster.HolidayRaceManager;
import app.bridge.GameConstants;
import app.effects5.ShaderLabel;
import app.input.LabelFactory;
import app.popup.TaskPopup;
import app.popups.ActionTask;
import app.slime.ActionRunnable;
import game.ui.widgets.PopupWidget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * The first claim of the throne in a race: the race's rewards with a collect button (ActionTask
 * 21) and a double-for-video button (ActionRunnable 17), laid out as ThroneRaceClaimedPopup.
 */
public final class ThroneClaimedPopup extends TaskPopup {

    public ThroneClaimedPopup() {
        super("start_popup_start_level", 3, 3);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void buildContent(Group group) {
        Actor background = new PopupWidget(10);
        ShaderLabel description = LabelFactory.createLocalizedLayer("throne_race_throne_claimed_popup_description", GameConstants.creamColor, "PopupAbs");
        description.setAlignment(Align.center);
        ShaderLabel rewardTitle = LabelFactory.createLocalizedLayer("throne_race_throne_claimed_popup_your_rewards", GameConstants.creamColor, "PopupAbs");
        Group collect = ThroneRaceOverPopup.createButton("throne_race_throne_claimed_popup_collect_btn", "action_btn_big", new ActionTask(21));
        Group doubled = ThroneRaceOverPopup.createButton("throne_race_throne_claimed_popup_double_btn_line1", "reward_btn_wide", new ActionRunnable(this, 17));
        Actor reward = new PopupWidget(HolidayRaceManager.getCurrentRace().getRewards());

        // Every actor is centred on the background's middle. doubled keeps its default y, so the
        // stack grows upward from 0.
        float centerX = background.getWidth() / 2;
        doubled.setX(centerX, Align.center);
        // The gaps are 10 above doubled, 25 above collect, 10 above the reward and 80 above the
        // title.
        collect.setPosition(centerX, doubled.getTop() + 10f, Align.bottom);
        reward.setPosition(centerX, collect.getTop() + 25f, Align.bottom);
        rewardTitle.setPosition(centerX, reward.getTop() + 10f, Align.bottom);
        description.setPosition(centerX, rewardTitle.getTop() + 80f, Align.bottom);
        background.setY(description.getTop() + 20f);

        group.addActor(collect);
        group.addActor(doubled);
        group.addActor(reward);
        group.addActor(rewardTitle);
        group.addActor(description);
        group.addActor(background);
        // Must come after every placement and add, because it sizes the group from the
        // background's final right and top edges.
        ThroneRaceOverPopup.center(group, background);
    }
}
