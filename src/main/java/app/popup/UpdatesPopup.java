/*
 * Builds the updates popup: the player's user id in a framed container with a copy button, and a
 * claim button below it. Copy runs DeferredAction2.UPDATES_COPY_USER_ID, and claim runs a
 * CompensationRequestTask given this popup. The layout is built bottom up from the claim button at
 * y 85.
 */
package app.popup;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.input.LabelFactory;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class UpdatesPopup extends PopupBase {

    public static final int popupId = 0;

    public UpdatesPopup() {
        super(MatchGame.translate("updates_popup_title"), 2);
        // The constructor builds the content itself, once the base popup is set up.
        buildContent(content);
    }

    @Override
    public final void buildContent(Group content) {
        // Runs the base layout before the content width is read below.
        buildContent();

        float contentWidth = content.getWidth();

        ShaderLabel localizedLayer = LabelFactory.createLocalizedLayer("updates_popup_user_id_label", GameConstants.brownColor, "PopupAbs");
        ShaderLabel shaderLabel = LabelFactory.createLayer(MatchGame.getGameData().getUserId(), MatchGame.getStringRaw("updates_popup_user_id"), GameConstants.brownColor, "PopupAbs");

        NinePatch revive_container_red = Assets.uiAtlas.createPatch("change_name_picture_container");

        // The id container spans three quarters of the content width.
        NinePatchActor idContainer = new NinePatchActor(revive_container_red, contentWidth * 0.75f, 0);

        Group group = new Group();

        ShaderLabel idCopyLabel = LabelFactory.createLocalizedLayer("updates_popup_copy_btn", GameConstants.creamColor, "PopupAbs");

        NinePatch patch = Assets.uiAtlas.createPatch("red_small_btn");

        NinePatchActor red_box_button = new NinePatchActor(patch, idCopyLabel.getWidth() + 15, 0);

        group.addActor(red_box_button);
        group.addActor(idCopyLabel);

        idCopyLabel.setPosition(red_box_button.getWidth() / 2, red_box_button.getHeight() / 2, Align.center);

        // The copy action is attached to the whole group, so the label as well as the red box
        // takes the click.
        ActorUtils.setClickAction(group, new DeferredAction2(DeferredAction2.UPDATES_COPY_USER_ID));

        ShaderLabel claim_btn = LabelFactory.createLocalizedLayer("updates_popup_btn", GameConstants.creamColor, "PopupAbs");

        NinePatch claim_button_green = Assets.uiAtlas.createPatch("action_button");

        NinePatchActor claim_button_green_Actor = new NinePatchActor(claim_button_green, claim_btn.getWidth() + 60, 0);

        claim_btn.setPosition(claim_button_green_Actor.getWidth() / 2f, claim_button_green_Actor.getHeight() / 2f, Align.center);

        //button options
        Group buttonGroup = new Group();

        buttonGroup.addActor(claim_button_green_Actor);
        buttonGroup.addActor(claim_btn);

        buttonGroup.setSize(claim_button_green_Actor.getWidth(), claim_button_green_Actor.getHeight());

        ActorUtils.setClickAction(buttonGroup, new CompensationRequestTask(this, 0));

        buttonGroup.setSize(claim_button_green_Actor.getWidth(), claim_button_green_Actor.getHeight());
        buttonGroup.setPosition(contentWidth / 2f, 85, Align.bottom);

        // The container's bottom sits 15 above the claim button; the user id is inset 20 from its
        // left and centred vertically, and the caption sits 2 above its top at a 10 inset.
        idContainer.setPosition(contentWidth / 2f, buttonGroup.getTop() + 15, Align.bottom);
        shaderLabel.setPosition(idContainer.getX() + 20, idContainer.getY(Align.center), Align.left);
        localizedLayer.setPosition(idContainer.getX() + 10, idContainer.getTop() + 2);
        group.setSize(red_box_button.getWidth(), red_box_button.getHeight());
        // With topLeft alignment, the copy button's top is 20 below the container's bottom edge
        // and 5 in from its left.
        group.setPosition(idContainer.getX() + 5, idContainer.getY() - 20, Align.topLeft);

        content.addActor(buttonGroup);
        content.addActor(idContainer);
        content.addActor(shaderLabel);
        content.addActor(localizedLayer);
        content.addActor(group);
    }
}
