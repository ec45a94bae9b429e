/*
 * Builds the out-of-lives popup: a heart image with a "+1" caption, a countdown to the next life,
 * a coin button for the "lives.full" pack, and a rewarded-video button. The video button is
 * attached only when a video reward is available. The constructor passes popup type 5 to PopupBase
 * and then fills the inherited content group. Actors are stacked upward from a fixed baseline of
 * 95, so each position depends on the actor placed before it. Building the content also registers
 * a pending purchase action for the pack before any button is pressed.
 */
package app.popup;

import app.bonus.CountdownLabel;
import app.bridge.GameConstants;
import app.bridge.Lives;
import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.DailyResetTimer;
import app.input.LabelFactory;
import app.input.VideoRewardManager;
import app.shop.BoosterPackCatalog;
import app.shop.BoosterPackCatalog.BoosterPack;
import app.shop3.PendingAction;
import app.slime.ActionRunnable;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class AddLivesPopup extends PopupBase {
    // Popup constants
    public static final int INDEX = 0;
    /**
     * Added to the timer background width before halving, which moves the countdown label right of
     * the background's centre: with the 140 wide background the label centre sits at (140 + 21) /
     * 2 = 80.5.
     */
    private static final int HORIZONTAL_PADDING = 21;
    private static final int BUY_BTN_adWIDTH = 160;
    private static final int adBTN_WIDTH = 160;
    /**
     * Fraction of the container width given to the inner frame that sits behind the timer.
     */
    private static final float WIDTH_FACTOR = 0.7f;

    public AddLivesPopup(String title) {
        super(title, 5);
        buildContent(this.content);
    }

    @Override
    public final void buildContent(Group container) {
        // Clearing first means a repeated call rebuilds from an empty container instead of adding
        // a second set of actors.
        container.clear();
        buildContent();
        NinePatch innerNinePatch = Assets.mainAtlas.createPatch("inner_container");
        Actor nextLiveLabel = LabelFactory.createLocalizedLayer("wooden_popup_next_life", GameConstants.brownColor, "PopupAbs");
        AtlasImage lifeImage = new AtlasImage("popups_atlas", "heart_out_of_lives");
        Actor addLivesLabel = LabelFactory.createLocalizedLayer("wooden_popup_add_lives_plus_one", GameConstants.creamColor, "PopupAbs");
        // Countdown to the next life on a timer background
        Group absTimerGroup = new Group();
        NinePatch timerNinePatch = Assets.mainAtlas.createPatch("blue_timer");
        NinePatchActor timerBackground = new NinePatchActor(timerNinePatch, 140f, 0f);
        // The countdown reads the shared Lives singleton's next-life timer and is handed an
        // ActionRunnable with code 23 on this popup as its callback.
        DailyResetTimer refillTimer = Lives.getInstance().nextLifeTimer;
        Color timerColor = GameConstants.creamColor;
        ActionRunnable timerAction = new ActionRunnable(this, 23);
        Actor timerLabel = new CountdownLabel(refillTimer, "throne_race_invite_popup_timer", timerColor, "PopupAbs", timerAction);
        timerLabel.setPosition((timerBackground.getWidth() + HORIZONTAL_PADDING) / 2f, timerBackground.getHeight() / 2f, Align.center);
        absTimerGroup.addActor(timerBackground);
        absTimerGroup.addActor(timerLabel);
        // Sizing the group to its background gives the later Align.bottom placement and getTop
        // calls real bounds to work with.
        absTimerGroup.setSize(timerBackground.getWidth(), timerBackground.getHeight());
        float innerFrameWidth = container.getWidth() * WIDTH_FACTOR;
        // The frame height covers the timer group, the next-life label and the heart image plus 40
        // of margin, so absTimerGroup must already be sized here.
        float innerFrameHeight = absTimerGroup.getHeight() + (nextLiveLabel.getHeight() + lifeImage.getHeight()) + 40f;
        NinePatchActor innerFrame = new NinePatchActor(innerNinePatch, innerFrameWidth, innerFrameHeight);
        // The cost label and the pending code both take this pack's amount, so getPack is assumed
        // to return a pack for "lives.full".
        BoosterPack buyLivesBtnPack = BoosterPackCatalog.getPack("lives.full");
        AtlasImage coinImage = new AtlasImage(PopupBase.getAtlasName(this.popupType), "btn_coin");
        AtlasImage heartImage = new AtlasImage(PopupBase.getAtlasName(this.popupType), "btn_heart");
        Actor buyLivesBtnLabel = LabelFactory.createLayer(String.valueOf(buyLivesBtnPack.amount), MatchGame.getStringRaw("wooden_popup_add_lives_buy_btn"), GameConstants.creamColor, "PopupAbs");
        Actor plusOneLabel = LabelFactory.createLocalizedLayer("wooden_popup_add_lives_heart_buy_label", GameConstants.creamColor, "PopupAbs");
        NinePatch buyLivesNinePatch = MatchGame.loadAtlas("popups_atlas").createPatch("action_btn");
        NinePatchActor buyLivesBtnNinepatch = new NinePatchActor(buyLivesNinePatch, BUY_BTN_adWIDTH, 0f);
        // The coin and price label are centred as one unit. With a 160 wide button, a 30 wide coin
        // and a 40 wide label, the pair spans 72 and the coin's left edge lands at 80 - 36 = 44.
        float btnsGroupWidth = coinImage.getWidth() + (buyLivesBtnLabel.getWidth() + 2f);
        coinImage.setPosition(buyLivesBtnNinepatch.getWidth() / 2f - btnsGroupWidth / 2f, buyLivesBtnNinepatch.getHeight() / 2f, Align.left);
        buyLivesBtnLabel.setPosition(coinImage.getRight() + 2f, buyLivesBtnNinepatch.getHeight() / 2f, Align.left);
        // The heart badge sits 10 in and 10 down from the button's top-left corner. The "+1"
        // caption is nudged 2 left and 2 up from the heart's centre; getX(1) and getY(1) read that
        // centre, since 1 is Align.center.
        heartImage.setPosition(10f, buyLivesBtnNinepatch.getHeight() - 10f, Align.center);
        plusOneLabel.setPosition(heartImage.getX(1) - 2f, heartImage.getY(1) + 2f, Align.center);
        ScalableNonTransformableGroup buyNoAdBtn = new ScalableNonTransformableGroup();
        buyNoAdBtn.addActor(buyLivesBtnNinepatch);
        buyNoAdBtn.addActor(heartImage);
        buyNoAdBtn.addActor(coinImage);
        buyNoAdBtn.addActor(plusOneLabel);
        buyNoAdBtn.addActor(buyLivesBtnLabel);
        buyNoAdBtn.setSize(buyLivesBtnNinepatch.getWidth(), buyLivesBtnNinepatch.getHeight());
        // The pack amount goes into the shared PendingAction singleton and a type 6 pending action
        // is registered. Both happen as soon as the popup is built, not when the button is
        // clicked.
        PendingAction.getInstance().pendingCode = buyLivesBtnPack.amount;
        PendingAction.setPending(new app.bonus.PendingAction(6, this, buyLivesBtnPack));
        // A click runs an ActionRunnable with code 22 on the pack, and the click name is built
        // from this popup's title.
        ActorUtils.setNamedClickAction(buyNoAdBtn, "popup(" + this.title + ")", new ActionRunnable(buyLivesBtnPack, 22));
        NinePatch adNinePatch = MatchGame.loadAtlas("popups_atlas").createPatch("blue_ad_btn");
        NinePatchActor adNinePatchActor = new NinePatchActor(adNinePatch, adBTN_WIDTH, 0f);
        // This image is the heart icon from the main atlas and serves as the "+1" badge on the
        // video button.
        AtlasImage adCoinImage = new AtlasImage(Assets.mainAtlas, "btn_heart");

        Actor buyLivesAdBtnLabel = LabelFactory.createLocalizedLayer("wooden_popup_add_lives_ad_btn", GameConstants.creamColor, "PopupAbs");
        Actor plusOneAdLabel = LabelFactory.createLayer("+1", MatchGame.getStringRaw("wooden_popup_add_lives_heart_buy_label"), GameConstants.creamColor, "PopupAbs");
        // Adding 38 to the right edge before halving pushes the label right of centre, which
        // leaves room for the badge. With the button at x 0 and width 160, the label centre is
        // (160 + 38) / 2 = 99.
        buyLivesAdBtnLabel.setPosition((adNinePatchActor.getRight() + 38f) / 2f, adNinePatchActor.getHeight() / 2f, Align.center);
        adCoinImage.setPosition(10f, adNinePatchActor.getHeight() - 10f, Align.center);
        plusOneAdLabel.setPosition(adCoinImage.getX(1) - 2f, adCoinImage.getY(1) + 2f, Align.center);
        ScalableNonTransformableGroup adBtn = new ScalableNonTransformableGroup();
        adBtn.addActor(adNinePatchActor);
        adBtn.addActor(buyLivesAdBtnLabel);
        adBtn.addActor(adCoinImage);
        adBtn.addActor(plusOneAdLabel);
        adBtn.setSize(adNinePatchActor.getWidth(), adNinePatchActor.getHeight());
        ActorUtils.setNamedClickAction(adBtn, "popup(" + this.title + ")", new app.bonus.PendingAction(7, this, adBtn));
        // These coordinates are replaced by the setPosition call further down, which places the
        // button relative to the container.
        adBtn.setY(-5f);
        adBtn.setX(315f);
        // Every actor below is centred on the container. The coin button's bottom is at 95 and the
        // video button sits 10 above it, with the inner frame 25 above that. The timer group sits
        // 15 above the frame's bottom, inside it, and the label and heart each sit 5 above the
        // previous top.
        float xPosition = container.getWidth() / 2f;
        buyNoAdBtn.setPosition(xPosition, 95f, Align.bottom);
        // The video button's slot is kept even when the button is not added, so the frame position
        // never depends on whether a video is available.
        adBtn.setPosition(xPosition, buyNoAdBtn.getTop() + 10f, Align.bottom);
        innerFrame.setPosition(xPosition, adBtn.getTop() + 25f, Align.bottom);
        absTimerGroup.setPosition(xPosition, innerFrame.getY() + 15f, Align.bottom);
        nextLiveLabel.setPosition(xPosition, absTimerGroup.getTop() + 5f, Align.bottom);
        lifeImage.setPosition(xPosition, nextLiveLabel.getTop() + 5f, Align.bottom);
        // The "+1" label is centred on the heart, so it has to be placed after the heart's final
        // position is set.
        addLivesLabel.setPosition(lifeImage.getX(1), lifeImage.getY(1), Align.center);
        container.addActor(buyNoAdBtn);
        container.addActor(innerFrame);
        container.addActor(absTimerGroup);
        container.addActor(nextLiveLabel);
        container.addActor(lifeImage);
        container.addActor(addLivesLabel);
        // Video availability is checked only here; the button will not appear or disappear until
        // buildContent runs again.
        if (VideoRewardManager.isVideoRewardAvailable()) {
            container.addActor(adBtn);
        }

    }
}
