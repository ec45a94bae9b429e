/*
 * Builds a tickets help popup: an illustration of board, pointer and stacked tickets, a
 * description on an info bar beneath it, and a button at the bottom. When the highest reached
 * level exceeds the level count, the button is grey with no click action; otherwise it is the
 * action button and runs SELECT_CURRENT_LEVEL. Positions are taken from the content width after
 * TitledPopup.buildContent has run.
 */
package app.popup;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class HowToGetTicketsPopup extends TitledPopup {

    public HowToGetTicketsPopup() {
        super("how_to_get_tickets_popup_title", 3);
    }

    @Override
    public final void buildContent(Group content) {
        super.buildContent(content);

        //Ticket part

        Group ticketWithEffect = new Group();
        // A group without transform skips scene2d's batch flush and matrix push, which suits these
        // groups since they are not scaled or rotated here.
        ticketWithEffect.setTransform(false);

        AtlasImage ticket_bottom = new AtlasImage("popups_atlas", "two_ticket_bottom");
        AtlasImage ticket_top = new AtlasImage("popups_atlas", "two_ticket_top");

        AtlasImage ticket_effect = new AtlasImage("popups_atlas", "ticket_effect");

        // The bottom ticket sits 15 to the right and the top ticket 18 up, so the two overlap as a
        // stack.
        ticket_bottom.setX(15);
        ticket_top.setY(18);

        // The effect is added first so it draws behind both tickets, and it is centred on their
        // combined bounds.
        ticketWithEffect.addActor(ticket_effect);
        ticketWithEffect.addActor(ticket_bottom);
        ticketWithEffect.addActor(ticket_top);

        ticketWithEffect.setSize(ticket_bottom.getRight(), ticket_top.getTop());

        ticket_effect.setPosition(ticketWithEffect.getWidth() / 2, ticketWithEffect.getHeight() / 2, Align.center);

        AtlasImage arrow = new AtlasImage("popups_atlas", "pointer");

        AtlasImage board = new AtlasImage("popups_atlas", "small_game_board");

        // The taller of tickets and board sets the row height; both are top-aligned to it and the
        // arrow is centred vertically, so the shorter one hangs from the top.
        float moveUpY = Math.max(ticketWithEffect.getHeight(), board.getHeight());

        ticketWithEffect.setY(moveUpY, Align.top);

        arrow.setY(moveUpY / 2, Align.center);
        board.setY(moveUpY, Align.top);

        // Left to right the row is board, arrow, tickets with 10 between each; a 200-wide board
        // puts the arrow at 210, and a 50-wide arrow then puts the tickets at 270.
        arrow.setX(board.getRight() + 10);

        ticketWithEffect.setX(arrow.getRight() + 10);

        Group group = new Group();

        group.setTransform(false);
        group.addActor(ticketWithEffect);
        group.addActor(arrow);
        group.addActor(board);

        group.setSize(ticketWithEffect.getRight(), moveUpY);

        // The row's bottom edge sits at 240, centred on the content width.
        group.setPosition(content.getWidth() / 2f, 240, Align.bottom);

        ShaderLabel localizedLayer = LabelFactory.createLocalizedLayer("how_to_get_tickets_popup_description", GameConstants.brownColor, "PopupAbs");

        localizedLayer.setAlignment(Align.center);

        NinePatch patch = MatchGame.loadAtlas("popups_atlas").createPatch("info_bar");
        // The info bar is padded by 20 in width and 10 in height around the description, and its
        // top sits 35 below the row.
        NinePatchActor actor = new NinePatchActor(patch, localizedLayer.getWidth() + 20, localizedLayer.getHeight() + 10);

        actor.setPosition(group.getX(Align.center), group.getY() - 35, Align.top);

        localizedLayer.setPosition(actor.getX(Align.center), actor.getY(Align.center), Align.center);

        Group spinGroup;

        if (MatchGame.getGameData().getMaxLevel() > MatchGame.getGameInfo().getTotalLevels()){
            NinePatch grey_button = Assets.uiAtlas.createPatch("grey_action_button");

            Label spin_btn_lbl;
            // The Russian locale uses createLocalizedTextLayer in cream colour, and later drops
            // the 12 upward offset from the label's vertical centre.
            if (Localization.instance.gameLocale.equals("ru")) {
                spin_btn_lbl = LabelFactory.createLocalizedTextLayer("how_to_get_tickets_non_active_popup_btn", GameConstants.creamColor);
            } else {
                spin_btn_lbl = LabelFactory.localizedLabel("how_to_get_tickets_non_active_popup_btn");
            }

            // The button is 60 wider than its label and as tall as it; the label is centred across
            // and raised 12 above the middle.
            NinePatchActor spin_button = new NinePatchActor(grey_button, spin_btn_lbl.getWidth() + 60, spin_btn_lbl.getHeight());

            spin_btn_lbl.setY((spin_button.getHeight() / 2) + 12, Align.center);
            spin_btn_lbl.setX((spin_button.getWidth() - spin_btn_lbl.getWidth()) / 2);

            if (Localization.instance.gameLocale.equals("ru")) {
                spin_btn_lbl.setY((spin_button.getHeight() / 2), Align.center);
            }

            //button options
            spinGroup = new Group();

            spinGroup.addActor(spin_button);
            spinGroup.addActor(spin_btn_lbl);

            spinGroup.setSize(spin_button.getWidth(), spin_button.getHeight());

            spinGroup.setY(-5);
        } else {
            DeferredAction2 playAction = new DeferredAction2(DeferredAction2.SELECT_CURRENT_LEVEL);

            NinePatch spin_button = Assets.uiAtlas.createPatch("action_button");

            Label spin_btn_lbl;
            if (Localization.instance.gameLocale.equals("ru")) {
                spin_btn_lbl = LabelFactory.createLocalizedTextLayer("how_to_get_tickets_popup_btn", GameConstants.creamColor);
            } else {
                spin_btn_lbl = LabelFactory.localizedLabel("how_to_get_tickets_popup_btn");
            }

            NinePatchActor spin_button_Actor = new NinePatchActor(spin_button, spin_btn_lbl.getWidth() + 60, spin_btn_lbl.getHeight());

            spin_btn_lbl.setY((spin_button_Actor.getHeight() / 2) + 12, Align.center);
            spin_btn_lbl.setX((spin_button_Actor.getWidth() - spin_btn_lbl.getWidth()) / 2);

            if (Localization.instance.gameLocale.equals("ru")) {
                spin_btn_lbl.setY((spin_button_Actor.getHeight() / 2), Align.center);
            }

            //button options
            spinGroup = new Group();

            spinGroup.addActor(spin_button_Actor);
            spinGroup.addActor(spin_btn_lbl);

            spinGroup.setSize(spin_button_Actor.getWidth(), spin_button_Actor.getHeight());

            // The click runs SELECT_CURRENT_LEVEL, which sets the current level to the highest
            // reached and replaces the top popup with LevelStartPopup.
            ActorUtils.setGroupClickAction(spinGroup, "how_to_get_tickets_popup_btn", "popup(" + this.title + ")", playAction);

            spinGroup.setY(-5);
        }

        spinGroup.setPosition(content.getWidth() / 2f, 0, Align.bottom);

        // The button group is added first, so the illustration, bar and description draw over it
        // where they overlap.
        content.addActor(spinGroup);

        content.addActor(group);
        content.addActor(actor);
        content.addActor(localizedLayer);
    }
}
