/*
 * Builds a titled popup of type 2 with a quit button and a play button along the bottom. Above the
 * buttons, a description, a large tokens image and a warning are stacked upward. Play runs a
 * PopupActionRunnable with code 0 on this popup, and quit runs one with code 1. draw renders the
 * popup and then calls ShaderLabel.drawGroup for "PopupAbs", the group key every label here is
 * created with.
 */
package app.popup;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public final class PvpLoseTokensPopup extends TitledPopup {

    public PvpLoseTokensPopup() {
        super("pvp_lose_tokens_popup_title", 2);
    }

    @Override
    public final void buildContent(Group buildcontainer) {
        super.buildContent(buildcontainer);

        AtlasImage porcelainTokensBig = new AtlasImage(Assets.mainAtlas, "tokens_pile_big");

        Actor popupDescription1 = LabelFactory.createLocalizedLayer("pvp_lose_tokens_popup_description", GameConstants.brownColor, "PopupAbs");
        Actor popupDescription2 = LabelFactory.createLocalizedLayer("pvp_lose_tokens_popup_warning", GameConstants.brownColor, "PopupAbs");

        Group playBtn = new Group();
        NinePatch ninepatch = Assets.mainAtlas.createPatch("action_button");
        // The 216 by 79.33 size matches the quit group. Label centre 108, 39.665 is exactly half
        // of each dimension, so both captions are centred.
        NinePatchActor ninepatchPlayBtn = new NinePatchActor(ninepatch, 216f, 79.33f);

        Actor ninePatchLabel = LabelFactory.createLocalizedLayer("pvp_lose_tokens_popup_play_btn", GameConstants.creamColor, "PopupAbs");

        playBtn.addActor(ninepatchPlayBtn);
        playBtn.addActor(ninePatchLabel);
        ninePatchLabel.setPosition(108f, 39.665f, Align.center);
        playBtn.setSize(216f, 79.33f);

        ActorUtils.setClickAction(playBtn, new PopupActionRunnable(this, 0));

        Group quitBtn = new Group();
        AtlasImage quitBtnImage = new AtlasImage(Assets.mainAtlas, "red_btn");
        Actor quitBtnLabel = LabelFactory.createLocalizedLayer("pvp_lose_tokens_popup_quit_btn", GameConstants.creamColor, "PopupAbs");

        quitBtn.addActor(quitBtnImage);
        quitBtn.addActor(quitBtnLabel);
        quitBtnLabel.setPosition(108f, 39.665f, Align.center);
        // The quit image keeps its atlas size, but placement uses the group size set here.
        quitBtn.setSize(216f, 79.33f);

        ActorUtils.setClickAction(quitBtn, new PopupActionRunnable(this, 1));

        // The free width is split into three equal gaps: the left margin, the space between the
        // buttons and the right margin. In a 600 wide container, gap = (600 - 216 - 216) / 3 = 56,
        // so quit sits at 56 and play at 328.
        float gap = (buildcontainer.getWidth() - quitBtn.getWidth() - playBtn.getWidth()) / 3f;

        quitBtn.setPosition(gap, 0f);
        playBtn.setPosition(quitBtn.getRight() + gap, 0f);

        // The stack grows from the play button's top: the description sits 30 above it, the tokens
        // image 10 above the description, and the warning 10 above the image.
        popupDescription1.setPosition(buildcontainer.getWidth() / 2, playBtn.getTop() + 30, Align.bottom);
        porcelainTokensBig.setPosition(buildcontainer.getWidth() / 2, popupDescription1.getTop() + 10, Align.bottom);
        popupDescription2.setPosition(buildcontainer.getWidth() / 2, porcelainTokensBig.getTop() + 10, Align.bottom);

        buildcontainer.addActor(playBtn);
        buildcontainer.addActor(quitBtn);
        buildcontainer.addActor(popupDescription1);
        buildcontainer.addActor(porcelainTokensBig);
        buildcontainer.addActor(popupDescription2);
    }

    @Override
    public final void draw(Batch batch, float delta) {
        super.draw(batch, delta);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }
}
