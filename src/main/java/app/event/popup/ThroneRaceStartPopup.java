/*
 * Builds the popup that opens the throne race. Building it also records that the start popup was
 * shown and logs a funnel start for the race id. The content is a description, a "time remaining"
 * caption, a fixed-text timer and a start button, stacked bottom-up from the button. The finished
 * group is sized and centred on screen the same way as the claimed popup.
 */
package app.event.popup;

import app.booster.HolidayRaceManager;
import holiday.throne.HolidayRace;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentUtils;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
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
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.FunnelEvent;

public final class ThroneRaceStartPopup extends TaskPopup {

    public ThroneRaceStartPopup() {
        super("start_popup_start_level", 3, 3);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void buildContent(Group group) {
        // These side effects happen every time the content is built, not when the popup is
        // dismissed.
        HolidayRaceManager.getCurrentRace().markStartPopupShown();
        FunnelEvent.funnelStart("throne_race", holiday.throne.HolidayRace.getRaceId());
        Actor background = new PopupWidget(10);

        ShaderLabel description = LabelFactory.createLocalizedLayer("throne_race_start_popup_description", GameConstants.creamColor, "PopupAbs");
        description.setAlignment(Align.center);

        ShaderLabel timeRemaining = LabelFactory.createLocalizedLayer("throne_race_start_popup_time_remaining", GameConstants.creamColor, "PopupAbs");

        Group buttonGroup = new Group();
        {
            ShaderLabel buttonText = LabelFactory.createLocalizedLayer("throne_race_start_popup_btn", GameConstants.creamColor, "PopupAbs");

            NinePatch nine_patch = HolidayRaceManager.getRaceAtlas().createPatch("action_btn_big");
            // The button is 70 wider than its label, 35 of padding per side.
            NinePatchActor buttonBackground = new NinePatchActor(nine_patch, buttonText.getWidth() + 70f, 0f);
            ExperimentUtils.placeAtHeightRatio(buttonBackground, 2.0f, buttonText, buttonBackground.getWidth() / 2, Align.center);
            buttonGroup.addActor(buttonBackground);

            buttonGroup.addActor(buttonText);

            buttonGroup.setSize(buttonBackground.getWidth(), buttonBackground.getHeight());
            ActorUtils.setClickAction(buttonGroup, new ActionTask(27));
        }

        Group timerGroup = new Group();
        {
            NinePatch nine_patch = HolidayRaceManager.getRaceAtlas().createPatch("Throne_race_timer_blue");
            NinePatchActor timerBack = new NinePatchActor(nine_patch, 160f, 0f);

            // The timer text is a fixed "7 " followed by the translated days label. It does not
            // read the race timer.
            ShaderLabel timerText = LabelFactory.createLayer(new StringBuilder("7 ").append(MatchGame.translate("letters_batch_timer_label_days")), MatchGame.getStringRaw("throne_race_start_popup_timer"), GameConstants.creamColor, "PopupAbs");
            // The text is centred at (160 + 21) / 2 = 90.5 on the 160-wide back, 10.5 right of the
            // middle.
            ExperimentUtils.placeAtHeightRatio(timerBack, 2.0f, timerText, (timerBack.getWidth() + 21) / 2, Align.center);
            // Only the exact locale code "ru" gets this nudge. It moves the text 4 up, since y
            // grows upward in scene2d.
            if (Localization.instance.gameLocale.equals("ru")) {
                timerText.setY(timerText.getY() + 4f);
            }
            timerGroup.addActor(timerBack);
            timerGroup.addActor(timerText);

            timerGroup.setSize(timerBack.getWidth(), timerBack.getHeight());
        }

        float centerX = background.getWidth() / 2;
        // Only X is set, so the button keeps y = 0 at the bottom of the column.
        buttonGroup.setX(centerX, Align.center);
        // The gaps above each previous top are 80, 5 and 60, then 40 up to the background's
        // bottom.
        timerGroup.setPosition(centerX, buttonGroup.getTop() + 80f, Align.bottom);
        timeRemaining.setPosition(centerX, timerGroup.getTop() + 5f, Align.bottom);
        description.setPosition(centerX, timeRemaining.getTop() + 60f, Align.bottom);

        background.setY(description.getTop() + 40f);

        group.addActor(background);
        group.addActor(buttonGroup);
        group.addActor(timerGroup);
        group.addActor(timeRemaining);
        group.addActor(description);
        // Adding an actor that already has a parent moves it, so the background ends up last in
        // draw order.
        group.addActor(background);

        group.setSize(background.getRight(), background.getTop());
        group.setX(480 / 2f, Align.center);
        float top = ScreenMetrics.getTotalTopInset() - Assets.getOffsetY();
        // The group is centred between `top` and offsetY + 800. For example, inset 40 and offsetY
        // 0 give 420.
        group.setY((Assets.getOffsetY() + 800 - top) / 2f + top, Align.center);
        group.setOrigin(Align.center);
    }
}
