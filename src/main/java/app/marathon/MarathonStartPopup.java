/*
 * Start popup for the next marathon, shown before a contest runs, so every variant choice uses
 * MarathonHandler.getNextType() (0 = hyper). buildContent stacks the start button, description,
 * timer row and a Spine board view upward from the bottom of root. onOpenFinished and onCloseStart
 * add items to that board view, so they rely on buildContent having run first. Funnel events
 * record the screen being shown and, unless claimed was set, being skipped.
 */
package app.marathon;

import app.input.Assets;
import app.input.Localization;
import app.input.LabelFactory;

import app.bridge.GameConstants;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.velnedex.vanEvents.FunnelEvent;

import app.popup.TaskPopup;

import app.widgets.NinePatchActor;

import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;

import app.assets.DeferredAction;

import app.area.BoardActor;

import com.esotericsoftware.spine.Bone;

import app.assets2.MarathonImagesAsset;

import marathon.MarathonHandler;

public final class MarathonStartPopup extends TaskPopup {
	public UnifiedTextureAtlas atlas;
    public BoardActor popupView;
    /**
     * Decides whether closing reports a skip; false unless something sets it.
     */
    public boolean claimed = false;

    public MarathonStartPopup() {
        super(MarathonHandler.getNextType() == 0 ? "hyper_marathon_popup_title" : "lightning_marathon_popup_title", 5, 5);
    }
    public void onOpenFinished() {
        if (MarathonHandler.getNextType() == 0) {
            // Only the hyper variant adds an animated item once opening ends; lightning keeps the
            // item added in buildContent.
            this.popupView.addItem(1, "hyper_marathon_popup", true, 0.0F);
        }

        FunnelEvent.funnelScreenShown("marathon_race");
    }
    public void onCloseStart() {
        if (MarathonHandler.getNextType() == 0) {
            // Only the hyper variant adds this clearing item when closing starts.
            this.popupView.addItem(2, "00_clear_particle", false, 0.0F);
        }

        if (!this.claimed) {
            FunnelEvent.funnelSkipped("marathon_race");
        }
    }
    @Override
    public final void buildContent(Group root) {
        super.buildContent(root);
        int variant = MarathonHandler.getNextType();
        this.atlas = Assets.getAtlas("marathon_atlas");
		Actor buttonLabel = LabelFactory.createLocalizedLayer("marathon_start_popup_btn", GameConstants.creamColor, "PopupAbs");
        NinePatch buttonPatch = this.atlas.createPatch("action_button");
        // The background is 80 wider than the localized label, so it grows with the text.
        Actor buttonBg = new NinePatchActor(buttonPatch, buttonLabel.getWidth() + 80, 0);
        ScalableNonTransformableGroup startButton = new ScalableNonTransformableGroup();
        startButton.addActor(buttonBg);
        startButton.addActor(buttonLabel);
        // The label sits 2 px below the centre, or 4 px below in Russian.
        buttonLabel.setPosition(buttonBg.getWidth() / 2, buttonBg.getHeight() / 2 - 2 + (Localization.instance.gameLocale.equals("ru") ? -2 : 0), 1);
        startButton.setSize(buttonBg.getWidth(), buttonBg.getHeight());
        // The click runs DeferredAction 24 on this popup.
        ActorUtils.setClickAction( startButton, new DeferredAction(this, 24));
        NinePatch timerPatch = this.atlas.createPatch("hyper_timer");
        Actor timerBg = new NinePatchActor(timerPatch, 140, 0);
		Actor timerText = LabelFactory.createLocalizedLayer("marathon_start_popup_timer", GameConstants.creamColor, "PopupAbs");
        ScalableNonTransformableGroup timerRow = new ScalableNonTransformableGroup();
        timerRow.addActor(timerBg);
        timerRow.addActor(timerText);
        // Russian timer text is lifted 4 px.
        timerText.setPosition(timerBg.getWidth() / 2, timerBg.getHeight() / 2 + (Localization.instance.gameLocale.equals("ru") ? 4 : 0), 1);
        timerRow.setSize(timerBg.getWidth(), timerBg.getHeight());
		ShaderLabel descLabel = LabelFactory.createLocalizedLayer("marathon_start_popup_description", GameConstants.brownColor, "PopupAbs");
        descLabel.setAlignment(1);
        this.popupView = new BoardActor(MarathonImagesAsset.getInstance());
        // Item 0 is the art present from the start; items 1 and 2 are added later by the open and
        // close hooks.
        this.popupView.addItem(0, variant == 0 ? "hyper_marathon_popup_static" : "lightning_marathon_popup", true, 0.0F);
        String popupTrBone = variant == 0 ? "hyper_popup_tr" : "lightning_popup_tr";
        Bone popupNode = this.popupView.model.findBone(popupTrBone);
        float centerX = root.getWidth() / 2;
        // Layout grows upward from the bottom: the button's bottom is at y 0, the description sits
        // 16 above it, the timer row 2 above that, and the board 10 above the timer row.
        startButton.setPosition(centerX, 0, 4);
        descLabel.setPosition(centerX, startButton.getTop() + 16.0F, 4);
        timerRow.setPosition(centerX, descLabel.getTop() + 2.0F, 4);
        // Shifts the stage left by half of the bone's x; a centre of 240 and a bone x of 100 give
        // 190.
        this.popupView.stage.setPosition(centerX - popupNode.getX() / 2.0F, timerRow.getTop() + 10.0F);
        root.addActor(startButton);
        root.addActor(descLabel);
        root.addActor(this.popupView.stage);
        // The timer row is added after the board stage, so it draws over it.
        root.addActor(timerRow);
    }
}
