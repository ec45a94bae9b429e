/*
 * Abstract popup that offers a booster pack for coins, optionally next to a watch-video reward
 * button, with the body supplied by a subclass's createContent. buildContent first runs the
 * no-argument buildContent, then puts the subclass content in a 380 by 300 window. It may add an
 * out-of-moves hint page one window width to the right, then builds the price button and, when a
 * video reward is available and the star conditions allow, the video button beside it. open slides
 * the content in from the right and then runs PopupActionTask modes 0 and 1. tryClose always
 * returns true and calls the subclass's onAction.
 */
package app.popup;

import app.bonus.PendingAction;
import app.effect.StringConcat;
import app.effects5.ActorUtils;
import app.effects5.ScissorGroup;
import app.experiment.ExperimentHandler;
import app.game.ui.AtlasImage;
import app.game.ui.RewardPopup;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.VideoRewardManager;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.shop.BoosterPackCatalog;
import app.shop2.OutOfMovesPopup;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import popups.PopupManager;
import app.widgets.NinePatchActor;

public abstract class OfferPopup extends PopupBase {

    public static final int DEFAULT_INDEX = 0;

    public boolean hasLoaded = false;
    public boolean hasClosed = false;
    public boolean hasStarted = false;
    public BoosterPackCatalog.BoosterPack offer;
    public Group rewardGroup;
    /**
     * Centred x of the offer button, computed before any video button shifts it left.
     */
    public float offerX;
    public Group offerGroup;
    public boolean oomActive;
    /**
     * Created only when the experiment override enables the out-of-moves flow.
     */
    public RewardPopup oomHint;
    /**
     * Built only when that flow is on and starIndex is 0; it starts one window width to the right
     * of the window.
     */
    public Group oomGroup;
    /**
     * Inner container of the window, sized to it, that holds the subclass content.
     */
    public Group content4;

    public OfferPopup(BoosterPackCatalog.BoosterPack offer) {
        super(2);
        this.offer = offer;
    }

    @Override
    public final void buildContent(Group parent)
    {
        buildContent();
        Rectangle screenClipRect = new Rectangle();
        // Scale factor for all the window constants. At 1 the window is 380 by 300 at y 65,
        // centred horizontally, so a 480-wide parent gives x 50.
        float contentWidth = 1;
        float windowWidth = 380.0f * contentWidth;
        screenClipRect.width = windowWidth;
        float windowX = parent.getWidth() / 2f - screenClipRect.width / 2f;
        screenClipRect.x = windowX;
        float windowHeight = 300.0f * contentWidth;
        screenClipRect.height = windowHeight;
        float windowY = 65.0f * contentWidth;
        screenClipRect.y = windowY;

        ScissorGroup subPanel = new ScissorGroup();
        subPanel.setBounds(screenClipRect.x, screenClipRect.y, screenClipRect.width, screenClipRect.height);
        subPanel.resetCullingArea();
        parent.addActor(subPanel);
        content4 = new Group();
        content4.setWidth(windowWidth);
        content4.setHeight(windowHeight);
        subPanel.addActor(content4);

        Actor bubbleMessage = createContent();
        bubbleMessage.setX(subPanel.getWidth() / 2f - bubbleMessage.getWidth() / 2f);
        bubbleMessage.setY(subPanel.getHeight() - 255.0f * contentWidth);
        content4.addActor(bubbleMessage);

        // The experiment override defaults to false. When it returns true, it replaces the static
        // star thresholds with 3, 1, 2 and creates the hint.
        if ((Boolean)ExperimentHandler.getInstance().applyOverride(false, "exit_oom_is_active")) {
            LevelStats.starThresholds = new int[] {3, 1, 2};
            this.oomActive = true;
            this.oomHint = new RewardPopup(2);
        }

        if (this.oomActive && LevelStats.starIndex == 0) {
            oomGroup = new Group();
            oomGroup.setWidth(windowWidth);
            oomGroup.setHeight(windowHeight);
            oomGroup.setX(oomGroup.getWidth());
            subPanel.addActor(oomGroup);

            this.oomHint.setPosition(190.0f, 110.0f, Align.center);
            oomGroup.addActor(this.oomHint);
        }

        // Price button: prefix label, coin icon 10 to its right, then the amount label overlapping
        // the icon by 5, all inside an action_button patch 50 wider than the row. For example, a
        // row ending at 150 gives a 200-wide bubble with the row at x 25.
        Group packagePriceRow = new Group();
        Actor prefixLabel = LabelFactory.labelWithFont("wooden_popup_package_offer_action_prefix", MatchGame.getStringRaw("wooden_popup_package_offer_action"));
        Actor packagePriceImage = new AtlasImage(PopupBase.getAtlasName(popupType), "coin");
        Actor actorPackageMoneyCount = LabelFactory.labelWithFontKey(StringConcat.newBuilder("").append(this.offer.amount).toString(), MatchGame.getStringRaw("wooden_popup_package_offer_action"));
        NinePatch buttonPatch = Assets.uiAtlas.createPatch("action_button");
        NinePatchActor bubble = new NinePatchActor(buttonPatch, 0.0f, 55.0f);
        prefixLabel.setY(bubble.getHeight() - 52.0f * contentWidth);
        packagePriceImage.setY(bubble.getHeight()/2 - packagePriceImage.getHeight()/2 - 3.0f * contentWidth);
        packagePriceImage.setX(10.0f * contentWidth + prefixLabel.getRight());
        actorPackageMoneyCount.setY(bubble.getHeight() - 52.0f * contentWidth);
        actorPackageMoneyCount.setX(-5.0f * contentWidth + packagePriceImage.getRight());
        packagePriceRow.addActor(prefixLabel);
        packagePriceRow.addActor(packagePriceImage);
        packagePriceRow.addActor(actorPackageMoneyCount);
        bubble.setWidth(actorPackageMoneyCount.getRight() + 50.0f);
        packagePriceRow.setWidth(actorPackageMoneyCount.getRight());
        packagePriceRow.setX(bubble.getWidth()/2 - packagePriceRow.getWidth()/2);
        Group rootActor = new Group();
        rootActor.addActor(bubble);
        rootActor.addActor(packagePriceRow);
        rootActor.setSize(bubble.getWidth(), bubble.getHeight());
        int packCode = this.offer.amount;
        // The pack amount is stored as the shared pending code, and PopupActionTask mode 2 is
        // registered as the pending task before the click handler with mode 3 is attached.
        app.shop3.PendingAction.getInstance().pendingCode = packCode;
        app.shop3.PendingAction.setPending(new PopupActionTask(this, 2));
        ActorUtils.setGroupClickAction(rootActor, this.offer.key, "popup(" + title + ")", new PopupActionTask(this, 3));
        rootActor.setY(-5.0f);
        this.offerGroup = rootActor;

        // Centred here; it is moved 118 left further down if the video button is added.
        offerX = parent.getWidth() / 2f - offerGroup.getWidth() / 2f;
        offerGroup.setX(offerX);
        parent.addActor(offerGroup);

        // Video button conditions: without the hint flow, the current star threshold must be
        // positive. With the hint flow, the thresholds before starIndex must sum to 0. For
        // example, with thresholds 3, 1, 2, starIndex 1 sums to 3 and hides the button, while
        // starIndex 0 sums to 0 and shows it.
        if (VideoRewardManager.isVideoRewardAvailable()) {
            boolean showVideo = false;
            if (!this.oomActive && LevelStats.getStarThreshold() > 0) {
                showVideo = true;
            }
            else if (this.oomActive) {
                int sum = 0;
                for (int i = 0; i < LevelStats.starIndex && i < LevelStats.starThresholds.length; ++i) {
                    sum += LevelStats.starThresholds[i];
                }
                if (sum == 0) {
                    showVideo = true;
                }
            }
            if (showVideo) {
                Group watchGroup = new Group();
                TransformableLabel actorWatchVideo = LabelFactory.labelWithFontKey(MatchGame.formatString("wooden_popup_package_offer_reward", LevelStats.getStarThreshold()), MatchGame.getStringRaw("wooden_popup_package_offer_action"));
                // The label may be scaled to fit 200, so the widths below use width times scaleX.
                LabelFactory.fitToWidth(actorWatchVideo, 200.0f);
                Actor actorWatchVideoTag = new AtlasImage(PopupBase.getAtlasName(popupType), "watch_ads_tag");
                NinePatch ninePatch = Assets.uiAtlas.createPatch("action_button");
                NinePatchActor bubbleVideo = new NinePatchActor(ninePatch, 0.0f, 55.0f);
                actorWatchVideo.setY(bubbleVideo.getY(Align.center) + 10, Align.center);
                Localization.instance.gameLocale.equals("ru");
                Localization.instance.gameLocale.equals("in");
                // The bubble is the scaled label width plus 60. The label's x removes half the
                // width lost to scaling, then adds 35.
                bubbleVideo.setWidth(actorWatchVideo.getWidth() * actorWatchVideo.getScaleX() + 60.0f);
                actorWatchVideo.setX(-(actorWatchVideo.getWidth() - actorWatchVideo.getWidth() * actorWatchVideo.getScaleX()) / 2.0f + 35.0f);
                actorWatchVideoTag.setX(bubbleVideo.getWidth() - 51.0f * contentWidth);
                actorWatchVideoTag.setY(bubbleVideo.getHeight() - actorWatchVideoTag.getHeight() / 2.0f - 11.0f * contentWidth);
                watchGroup.addActor(bubbleVideo);
                watchGroup.addActor(actorWatchVideo);
                watchGroup.addActor(actorWatchVideoTag);
                watchGroup.setSize(bubbleVideo.getWidth(), bubbleVideo.getHeight());
                // The click sends PendingAction code 12 with this popup and the video group.
                ActorUtils.setGroupClickAction(watchGroup, this.offer.key, "popup(" + title + ")", new PendingAction(12, this,watchGroup));
                watchGroup.setY(-5.0f);
                this.rewardGroup = watchGroup;
                // The offer button moves 118 left of centre, and the video button starts 8 before
                // the offer button's right edge, so the two overlap slightly.
                this.offerGroup.setX(parent.getWidth() / 2f - this.offerGroup.getWidth() / 2f - 118.0f);
                this.rewardGroup.setX(this.offerGroup.getRight() - 8.0f);
                parent.addActor(this.rewardGroup);
            }
            else if (!this.oomActive) {
                this.exitButton.toFront();
                return;
            }
        }
        this.exitButton.toFront();
    }

    public abstract OutOfMovesPopup createContent();

    @Override
    public final void onOpenFinished()
    {
    }

    @Override
    public boolean tryClose()
    {
        // The superclass result is ignored; onAction runs and true is returned on every call.
        super.tryClose();
        onAction();
        return true;
    }

    public abstract void onAction();

    @Override
    public final void open()
    {
        setTouchable(Touchable.enabled);
        shown = true;

        // Starts with a transparent background and the content pushed one screen width plus 480 to
        // the right.
        background.getColor().a = 0.0f;
        content.setScale(1.0f);
        content.moveBy(Assets.getScreenWidth() + 480, 0.0f);

        setVisible(true);
        opening = true;

        GameScreen screen = GameScreen.instance;
        if (screen != null) {
            // Stores the game screen's takeScore result in pendingId only when a game screen
            // exists.
            pendingId = screen.takeScore();
        }

        // The background fades to 0.4 alpha over 0.4 seconds only when this is the only popup in
        // the manager.
        if (PopupManager.getInstance().size() == 1) {
            background.addAction(Actions.alpha(0.4f, 0.4f));
        }

        Interpolation.SwingOut swingOut = new Interpolation.SwingOut(0.5f);

        // After a 0.4 second delay, the content slides back by the same offset over 0.7 seconds
        // with a swing-out overshoot, then runs PopupActionTask modes 0 and 1 in that order.
        content.addAction(
                Actions.sequence(Actions.delay(0.4f), Actions.moveBy(-(Assets.getScreenWidth() + 480), 0.0f, 0.7f, swingOut), Actions.run(new PopupActionTask(this, 0)),
                        Actions.run(new PopupActionTask(this, 1)))
        );
    }
}
