/*
 * Builds a confirmation popup for leaving the session, with a description line and two buttons
 * placed side by side below it. The constructor passes the translated title and kind 2 to the base
 * class, then fills the inherited content group. The red quit button is assembled by hand from an
 * atlas image and a label. The back button comes from the base class's createButton. The base
 * close button is removed, so only these two choices remain.
 */
package app.popup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderTextLabel;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.slime.ActionRunnable;
import com.zentafen.three.game.MatchGame;

public final class ExitSessionPopup extends PopupBase {
    public static final int defaultKind;

    static {
        defaultKind = 0;
    }

    public ExitSessionPopup() {
        super(MatchGame.translate("exit_session_popup_title"), 2);
        buildContent(this.content);
    }

    @Override
    public final void buildContent(Group group) {
        buildContent();
        ShaderTextLabel descLabel = LabelFactory.createLocalizedTextLayer("exit_session_popup_desc", GameConstants.brownColor);
        descLabel.setAlignment(1);
        // The description is centred horizontally, and its vertical centre sits 405 units below
        // the top of the group.
        descLabel.setPosition((group.getWidth() / 2.0f) - (descLabel.getWidth() / 2.0f), (group.getTop() - 405.0f) - (descLabel.getHeight() / 2.0f));
        group.addActor(descLabel);

        Actor redBtnBg = new AtlasImage(getAtlasName(this.popupType), "red_btn");
        Actor exitBtnLabel = LabelFactory.labelWithFont("wooden_popup_session_exit", MatchGame.getStringRaw("button_standard_font"));
        // The label is centred across the red background, then nudged 5 units right. Its vertical
        // centre (align 1) sits 12 units above the background's middle.
        exitBtnLabel.setX(((redBtnBg.getWidth() - exitBtnLabel.getWidth()) / 2.0f) + 5.0f);
        exitBtnLabel.setY((redBtnBg.getHeight() / 2.0f) - -12.0f, 1);

        Group redBtn = new Group();
        redBtn.addActor(redBtnBg);
        redBtn.addActor(exitBtnLabel);
        // The group takes the background's size so that the whole image, not just the label,
        // receives the click.
        redBtn.setSize(redBtnBg.getWidth(), redBtnBg.getHeight());
        ActorUtils.setNamedClickAction(redBtn, "popup(" + this.title + "[quit])", new DeferredAction2(7));

        redBtn.setY(1 * -9.0f);
        // Each button is first centred, then pushed apart: the red button 120 units left and the
        // back button 85 units right. Both use the red button's width.
        redBtn.setX((group.getWidth() / 2.0f) - (redBtn.getWidth() / 2.0f) - 120.0f);
        group.addActor(redBtn);

        Actor btnBack = createButton(MatchGame.translate("exit_session_popup_back"), 130.0f, new ActionRunnable(this, 27));
        btnBack.setX((group.getWidth() / 2.0f) - (redBtn.getWidth() / 2.0f) + 85.0f);
        group.addActor(btnBack);

        // Runs after the base layout has created exitButton, so that the only way out is one of
        // the two buttons above.
        exitButton.remove();
    }

}
