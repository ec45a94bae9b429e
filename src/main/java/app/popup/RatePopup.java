/*
 * Builds the rating request popup and the event that decides when it is due. The popup shows a
 * frame, title, two sentences, stars, a rate button and an exit button, whose clicks run
 * RateAction 0 and 1. Opening first calls updateRateRequest on the game data. RatePopupProvider is
 * due when the stored next.rate.request level is at most the player's max level, and it then
 * supplies a new RatePopup as its reward.
 */
package app.popup;

import app.bridge.GameConstants;
import app.booster.PopupTask;
import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.effects5.ShaderTextLabel;
import app.events.EventBase;
import app.game.ui.AtlasImage;
import app.game.ui.ClickableAtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.effects5.ActorUtils;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.MatchGame;
import popups.AbstractPopup;

public class RatePopup extends TaskPopup {
    public RatePopup() {
        super("rate_request_title", 3, 3);
        // TitledPopup has built the content once already: as MissionStartPopup, clear and build it again.
        this.content.clear();
        this.buildContent(this.content);
    }

    @Override
    public final void buildContent(final Group group) {
        // The frame is the header image set at y 201 above a background centered under it. Its
        // height is the header's top minus the background's bottom.
        final Group frame = new Group();
        final Actor background = new AtlasImage(Assets.popupsAtlas, "popup_b_medium");
        final Actor header = new AtlasImage(Assets.popupsAtlas, "well_done_upper");
        frame.addActor(background);
        frame.addActor(header);
        header.setY(201.0F);
        background.setX(header.getWidth() / 2.0F - background.getWidth() / 2.0F);
        frame.setSize(header.getWidth(), header.getTop() - background.getY());
        // Centers the popup in a 480 by 800 area; for example, a frame 440 wide gets x 20.
        group.setX((480.0F - frame.getWidth()) / 2.0F);
        group.setY((800.0F - frame.getHeight()) / 2.0F);
        group.setSize(frame.getWidth(), frame.getHeight());
        group.setOrigin(1);
        group.addActor(frame);
        final TransformableLabel titleLabel;
        (titleLabel = LabelFactory.labelWithFontKey(this.title, MatchGame.getStringRaw("popup_title"))).setX((this.content.getWidth() - titleLabel.getWidth()) / 2.0F);
        titleLabel.setY(this.content.getHeight() - titleLabel.getHeight() - PopupBase.getTitleYOffset() * 1 - 89.0F);
        titleLabel.setAlignment(1);
        this.content.addActor(titleLabel);
        final ShaderTextLabel firstSentence = LabelFactory.createLocalizedTextLayer("rate_request_first_sen", GameConstants.brownColor);
        final ShaderTextLabel secondSentence = LabelFactory.createLocalizedTextLayer("rate_request_second_sen", GameConstants.rustColor);
        LabelFactory.fitToWidth(titleLabel, 350.0F);
        // A title that fitToWidth had to shrink is moved 6 lower.
        if (titleLabel.getScaleX() < 1.0F) {
            titleLabel.moveBy(0.0F, -6.0F);
        }

        LabelFactory.fitToWidth(firstSentence, 350.0F);
        LabelFactory.fitToWidth(secondSentence, 350.0F);
        firstSentence.setAlignment(1);
        secondSentence.setAlignment(1);
        // Both sentences are centered across, with their tops 212 and 267 below the popup's top.
        firstSentence.setPosition(group.getWidth() / 2.0F - firstSentence.getWidth() / 2.0F, group.getHeight() - firstSentence.getHeight() - 212.0F);
        secondSentence.setPosition(group.getWidth() / 2.0F - secondSentence.getWidth() / 2.0F, group.getHeight() - secondSentence.getHeight() - 267.0F);
        group.addActor(firstSentence);
        group.addActor(secondSentence);
        final Actor stars = new AtlasImage(Assets.popupsAtlas, "stars");
        // Subtracting -35 adds 35, so the stars' top sits 35 above the second sentence's bottom,
        // overlapping it.
        stars.setPosition(group.getWidth() / 2.0F - stars.getWidth() / 2.0F, secondSentence.getY() - stars.getHeight() - -35.0F);
        group.addActor(stars);
        final Group rateButton = new Group();
        final NinePatch ratePatch = Assets.popupsAtlas.createPatch("rate_btn");
        final NinePatchActor rateBackground = new NinePatchActor(ratePatch, 0.0F, 0.0F);
        final Actor rateLabel = LabelFactory.localizedLabel("wooden_popup_rate_rate");
        // The rate button's width is the label's width plus the patch's left border. The label is
        // shifted 23 right of center.
        rateBackground.setWidth(rateLabel.getWidth() + ratePatch.getLeftWidth());
        rateLabel.setX((rateBackground.getWidth() - rateLabel.getWidth()) / 2.0F + 23.0F);
        rateLabel.setY(rateBackground.getHeight() / 2.0F - -15.0F, 1);
        rateButton.addActor(rateBackground);
        rateButton.addActor(rateLabel);
        rateButton.setSize(rateBackground.getWidth(), rateBackground.getHeight());
        rateButton.setOrigin(1);
        ActorUtils.setClickAction(rateButton, new RateAction(this, 0));
        rateButton.setPosition(group.getWidth() / 2.0F - rateBackground.getWidth() / 2.0F, -5.0F);
        group.addActor(rateButton);
        final RateAction closeAction = new RateAction(this, 1);
        // The exit button sits 15 from the content's right edge and 148 below its top.
        this.exitButton = new ClickableAtlasImage(PopupBase.getAtlasName(this.popupType), "exit_btn", closeAction);
        this.exitButton.setX(this.content.getWidth() - this.exitButton.getWidth() - 15.0F * 1);
        this.exitButton.setY(this.content.getHeight() - this.exitButton.getHeight() - 148.0F * 1);
        this.content.addActor(this.exitButton);
    }

    @Override
    public final void open() {
        // Updates the rate request record before the base open runs.
        MatchGame.getGameData().updateRateRequest();
        super.open();
    }

    public static final class RatePopupProvider extends EventBase {
        @Override
        public final boolean isRepeatable() {
            final int maxLevel = MatchGame.getGameData().getMaxLevel();
            // Due when the stored next.rate.request level is at most the max level. With no stored
            // value, GameConstants.comboLimit is used.
            return MatchGame.getGameData().prefs.getInteger("next.rate.request", GameConstants.comboLimit) <= maxLevel;
        }

        @Override
        public final int getPriority() {
            return 200;
        }

        @Override
        public final AnimatedButton createView(final GameAnimationController controller) {
            return null;
        }

        @Override
        public final AbstractPopup createReward() {
            return new RatePopup();
        }

        @Override
        public final PopupTask createOverlay() {
            return null;
        }

        /**
         * canShow, isEnabled and isAvailable all return false, and createView and createOverlay
         * return null. Only isRepeatable, getPriority of 200 and createReward carry behavior.
         */
        @Override
        public final boolean canShow(final int level, final boolean won) {
            return false;
        }

        @Override
        public final boolean isEnabled() {
            return false;
        }

        @Override
        public final boolean isAvailable() {
            return false;
        }

        @Override
        public final void onReset() {}
    }
}
