/*
 * Builds the race rules screen: a full-screen background with a flag, a non-interactive
 * illustration of images, arrows and localized captions laid out around a computed width, and a
 * close button. open() and tryClose() queue InfoPopupAction steps by id in scene2d sequences; the
 * close sequence has no delay, and the previous popup's dimming changes instantly.
 */
package app.telnevo;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.screen.GameScreen;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import popups.AbstractPopup;
import popups.PopupManager;

public final class TelneVoInfoPopup extends TelneVoPopupBase {

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Labels created with the PopupAbs group name are flushed after the children, so they
        // appear above the illustration.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void buildContent(Group window) {

        UnifiedTextureAtlas assert3 = Assets.getAtlas("piggy_race_atlas");

        window.clear();

        Group advertisement = new Group();
        // Children are drawn without a transform matrix, and Touchable.disabled keeps the
        // illustration and its children from receiving touch events.
        advertisement.setTransform(false);
        advertisement.setTouchable(Touchable.disabled);

        NinePatch backgroundPatch = assert3.createPatch("piggy_race_bg");
        // The background is 20 px larger than the screen each way and is placed at (-10,-10),
        // leaving 10 px beyond every edge.
        float bgW = Assets.getScreenWidth() + 20f;
        float bgH = Assets.getScreenHeight() + 20f;
        Actor background = new NinePatchActor(backgroundPatch, bgW, bgH);

        TextureAtlas.AtlasRegion heartRegion = assert3.findRegion("Piggy_race_bg_flag");
        Image image1 = new Image(heartRegion);
        // The flag is only scaled up, by the background-to-image width ratio, never down.
        float bgRatio = background.getWidth() / image1.getWidth();
        if (bgRatio > 1f) {
            image1.setSize(image1.getWidth() * bgRatio, image1.getHeight() * bgRatio);
        }

        background.setPosition(-10,-10);
        image1.setPosition(background.getX(Align.center), background.getTop(), Align.top);

        window.addActor(background);
        window.addActor(image1);


        exitButton = new AtlasImage(assert3, "Piggy_race_close_btn");
        // The close button runs InfoPopupAction 3, which dismisses the popup.
        ActorUtils.setClickAction(exitButton, new InfoPopupAction(this, 3));




        AtlasImage eventName = new AtlasImage(assert3, "Piggy_race");
        eventName.rescale(0.6f);

        Actor match3 = new AtlasImage(assert3, "Piggy_race_match 3");
        Actor coins = new AtlasImage(assert3, "Piggy_race_coins");
        Actor advance = new AtlasImage(assert3, "Piggy_race_advance");

        Actor arrowLeft = new AtlasImage(assert3, "Piggy_race_arrow_a");
        Actor arrowCenter = new AtlasImage(assert3, "Piggy_race_arrow_b");
        Actor arrowRight = new AtlasImage(assert3, "Piggy_race_arrow_c");

        Actor shares = new AtlasImage(assert3, "shares");


        ShaderLabel play = LabelFactory.createLocalizedLayer("piggy_race_info_popup_play",
                GameConstants.creamColor, "PopupAbs");

        ShaderLabel match = play;
        ShaderLabel adv = LabelFactory.createLocalizedLayer("piggy_race_info_popup_advance",
                GameConstants.creamColor, "PopupAbs");
        adv.setAlignment(Align.center);
        ShaderLabel fill = LabelFactory.createLocalizedLayer("piggy_race_info_popup_fill",
                GameConstants.creamColor, "PopupAbs");
        fill.setAlignment(Align.center);
        Actor share = LabelFactory.createLocalizedLayer("piggy_race_info_popup_share", GameConstants.creamColor, "PopupAbs");


        float spacing = -20f;

        // Width of the illustration: with arrowLeft 100, match3 200 and advance 250 px, xBack is
        // 280 and size is 506, so the centred pieces use cx = 253.
        float xBack = arrowLeft.getWidth() + match3.getWidth() + spacing;
        float size = advance.getWidth() + xBack - 24f;

        float cx = size/2;

        // Layout runs bottom up, each piece anchored to the top of the one below: shares at y 0,
        // the right arrow 10 px above them, then the coins 5 px above that.
        shares.setPosition(cx, 0f, Align.bottom);

        arrowRight.setPosition(cx, shares.getTop() + 10f, Align.bottom);

        coins.setPosition(cx, arrowRight.getTop() + 5, Align.bottom);



        arrowCenter.setPosition(coins.getRight(), coins.getTop(), Align.topLeft);

        // Advance is right-aligned to the full width and sits on the coins' top; the left arrow
        // rests on advance with its right edge 24 px in from advance's left edge.
        advance.setPosition(size, coins.getTop(), Align.bottomRight);

        arrowLeft.setPosition(advance.getX() + 24f, advance.getTop(), Align.bottomRight);

        // The match-3 image starts at x 0 with its bottom 86 px below the left arrow's top.
        match3.setPosition(0, arrowLeft.getTop() - 86f);
        match.setPosition(match3.getX() + 93f,match3.getY() + 20f, Align.bottom);

        adv.setPosition(advance.getX(Align.center), advance.getY(), Align.bottom);
        fill.setPosition(coins.getX(Align.center), coins.getY(), Align.bottom);

        share.setPosition(shares.getX(Align.center), shares.getY(), Align.center);

        // The title sits on the match-3 image's top, and its top sets the group height.
        eventName.setPosition(cx,  match3.getTop(), Align.bottom);


        advertisement.setSize(size,  eventName.getTop());


        advertisement.addActor(shares);

        advertisement.addActor(arrowRight);

        advertisement.addActor(coins);

        advertisement.addActor(arrowCenter);

        advertisement.addActor(advance);

        advertisement.addActor(arrowLeft);

        advertisement.addActor(match3);

        advertisement.addActor(eventName);

        advertisement.addActor(match);


        advertisement.addActor(adv);
        advertisement.addActor(fill);
        advertisement.addActor(share);


        // Centred on screen, but if its bottom falls below the total top inset it is moved to 4 px
        // above that inset.
        advertisement.setPosition(Assets.getScreenWidth() / 2f, Assets.getScreenHeight() / 2f, Align.center);

        if (advertisement.getY() < ScreenMetrics.getTotalTopInset()) {
            advertisement.setY(ScreenMetrics.getTotalTopInset() + 4f);
        }





        exitButton.setPosition(Assets.getScreenWidth() - 10f, Assets.getScreenHeight() - ScreenMetrics.getBottomInset() - 10f, Align.topRight);

        window.addActor(advertisement);
        window.addActor(exitButton);

        window.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        window.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    }

    @Override
    public final boolean tryClose() {
        // Refuses while already closing or detached, so only one close sequence starts.
        if (closing || !hasParent()) {
            return false;
        }

        setTouchable(Touchable.disabled);
        closing = true;
        shown = false;

        if(soundId!=0) {
            // Returns the RateLimiter token taken in open(), unless it is zero.
            RateLimiter.addTokens(soundId);
        }

        // A lone popup fades its content and background over 0.2 s; otherwise getLastPopup()'s
        // background jumps at once to getSecondPopup()'s dimAlpha and hide2() runs.
        if (PopupManager.getInstance().size()<=1) {
            content.addAction(Actions.fadeOut(0.2f));
            background.addAction(Actions.alpha(0f,0.2f));
        } else {
            AbstractPopup prevPopup = PopupManager.getInstance().getLastPopup();
            AbstractPopup popup = PopupManager.getInstance().getSecondPopup();
            prevPopup.background.addAction(Actions.alpha(popup.dimAlpha,0.0f));
            hide2();
        }

        onCloseStart();

        // With no delay in the sequence, removal follows steps 4, 5 and 6 directly.
        addAction(Actions.sequence(
                Actions.run(new InfoPopupAction(this, 4)),
                Actions.run(new InfoPopupAction(this, 5)),
                Actions.run(new InfoPopupAction(this, 6)),
                Actions.removeActor()
        ));

        return true;
    }

    @Override
    public final void show2() {
        shown = true;
        content.addAction(
                Actions.fadeIn(0.4f, Interpolation.fade)
        );
    }

    @Override
    public final void open() {
        setTouchable(Touchable.enabled);
        shown = true;
        soundId = RateLimiter.nextToken();
        setVisible(true);
        opening = true;

        GameScreen gameScreen = GameScreen.instance;
        if (gameScreen != null) {
            // pendingId is later read by InfoPopupAction steps 5 and 7.
            pendingId = gameScreen.takeScore();
        }


        // A lone popup dims its own background over 0.3 s; otherwise the background of
        // getLastPopup() gets this popup's dimAlpha.
        if (PopupManager.getInstance().size() == 1) {
            background.addAction(
                    Actions.alpha(dimAlpha,0.3f)
            );
        } else {
            AbstractPopup prevPopup = PopupManager.getInstance().getLastPopup();
            prevPopup.background.addAction(Actions.alpha(dimAlpha,0.3f));
        }

        // Step 0 is a no-op before the 0.4 s fade-in; steps 1 and 2 then finish the open and clear
        // opening.
        content.addAction(Actions.sequence(
                Actions.run(new InfoPopupAction(this, 0)),
                Actions.fadeIn(0.4f, Interpolation.fade),

                Actions.run(new InfoPopupAction(this, 1)),
                Actions.run(new InfoPopupAction(this, 2))
        ));
    }

}
