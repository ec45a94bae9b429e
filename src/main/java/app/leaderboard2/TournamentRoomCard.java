/*
 * Builds one tournament room card whose art, title, reward text and entry fee depend on the room
 * type. The card stacks upward from an enter button, whose click runs an EnterRoomTask of type 0
 * for this card, through the container, reward panel, booster selection and title bar to a
 * location picture. The entry task's booster step reads the selection, and the carousel links its
 * toggles across cards. Labels join the batch group that CarouselContent draws after its children.
 */
package app.leaderboard2;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.widgets.NinePatchActor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.MatchGame;

import game.rivals.RivalManager;
import game.ui.widgets.BaseGroup;

public final class TournamentRoomCard extends BaseGroup {
    public BoosterBar selection;

    /**
     * Types 1 and 2 have their own art and texts; any other value gets the same variant as 0, for
     * example violet reward panel, Egypt location and small pile.
     */
    public int roomType;

    public TournamentRoomCard(final int roomType) {
        super();
        // Without a transform the group draws its children without pushing a matrix, so it must
        // not be rotated or scaled.
        this.setTransform(false);
        this.roomType = roomType;
        final Group group = new Group();
        group.setTransform(false);
        final NinePatchActor button = new NinePatchActor(Assets.uiAtlas.createPatch("action_btn"), 150.0f, 0.0f);
        final ShaderLabel buttonLabel = LabelFactory.createLocalizedLayer("pvp_tournament_room_btn", GameConstants.creamColor, "PVPTournamentMultipleRoomsComp_batch");
        ExperimentUtils.placeAtHeightRatio(button, 2.0f, buttonLabel, button.getWidth() / 2.0f, 1);
        group.addActor(button);
        group.addActor(buttonLabel);
        group.setSize(button.getWidth(), button.getHeight());
        // Clicking anywhere in the button group starts entry for this card.
        ActorUtils.setClickAction(group, new EnterRoomTask(this, 0));
        final NinePatchActor container = new NinePatchActor(Assets.uiAtlas.createPatch("battle_container"), 350.0f, 315.0f);
        final AtlasImage rewardContainer = new AtlasImage(Assets.uiAtlas, ((this.roomType != 1) ? ((this.roomType != 2) ? "reward_container_violet" : "reward_container_green") : "reward_container_emerald"));
        final AtlasImage locationImage = new AtlasImage(Assets.uiAtlas, ((this.roomType == 1) ? "location_greece" : ((this.roomType != 2) ? "location_egypt" : "location_japan")));
        final NinePatchActor titleBar = new NinePatchActor(Assets.uiAtlas.createPatch("top_container_info"), container.getWidth() - 40.0f, 0.0f);
        final ShaderLabel titleLabel = LabelFactory.createLayer(MatchGame.translate(((this.roomType != 1) ? ((this.roomType != 2) ? "pvp_tournament_room_title_text_0" : "pvp_tournament_room_title_text_2") : "pvp_tournament_room_title_text_1")), MatchGame.getStringRaw("pvp_tournament_room_title_font"), GameConstants.creamColor, "PVPTournamentMultipleRoomsComp_batch");
        final ShaderLabel boosterTitle = LabelFactory.createLocalizedLayer("pvp_tournament_room_booster_title", GameConstants.brownColor, "PVPTournamentMultipleRoomsComp_batch");
        this.selection = new BoosterBar();
        final AtlasImage pileImage = new AtlasImage(Assets.uiAtlas, ((this.roomType != 1) ? ((this.roomType != 2) ? "pile_small" : "pile_big") : "pile_middle"));
        final AtlasImage rewardAmountImage = new AtlasImage(Assets.uiAtlas, ((this.roomType != 1) ? ((this.roomType != 2) ? "160_text" : "2400_text") : "1000_text"));
        final ShaderLabel rewardLabel = LabelFactory.createLocalizedLayer("pvp_tournament_room_description_reward", GameConstants.creamColor, "PVPTournamentMultipleRoomsComp_batch");
        final ShaderLabel firstPlaceLabel = LabelFactory.createLocalizedLayer("pvp_tournament_room_description_first_place", GameConstants.creamColor, "PVPTournamentMultipleRoomsComp_batch");
        final ShaderLabel entryFeeLabel = LabelFactory.createLocalizedLayer("pvp_tournament_room_description_enter_fee", GameConstants.creamColor, "PVPTournamentMultipleRoomsComp_batch");
        // Shows the same baseReward that the entry step compares with held tokens.
        final ShaderLabel entryFeeAmountLabel = LabelFactory.createLayer(String.valueOf(RivalManager.getInstance().baseReward(this.roomType)), MatchGame.getStringRaw("pvp_tournament_room_description_enter_fee_amount"), GameConstants.creamColor, "PVPTournamentMultipleRoomsComp_batch");
        final AtlasImage tokenImage = new AtlasImage(Assets.uiAtlas, "token_big");
        // Align 4 is bottom and 12 bottom-left: the button's bottom centre sits at y 0 and the
        // container starts at half the button's height, so the button overlaps the container's
        // lower edge.
        group.setPosition(container.getWidth() / 2.0f, 0.0f, 4);
        container.setPosition(0.0f, group.getHeight() / 2.0f, 12);
        // The reward panel starts 15 above the button top.
        rewardContainer.setPosition(container.getWidth() / 2.0f, group.getTop() + 15.0f, 4);
        pileImage.setPosition(rewardContainer.getX() + 75.0f, rewardContainer.getY() + 26.0f, 4);
        rewardLabel.setPosition(rewardContainer.getX() + 185.0f, rewardContainer.getY() + 120.0f, 1);
        rewardAmountImage.setPosition(rewardContainer.getX() + 148.0f, rewardContainer.getY() + 90.0f, 10);
        firstPlaceLabel.setPosition(rewardAmountImage.getX(), rewardAmountImage.getY(), 10);
        // The fee row runs left to right: label, token 4 units on and vertically centred on the
        // label, then the amount 4 units after the token.
        entryFeeLabel.setPosition(rewardContainer.getX() + 110.0f, firstPlaceLabel.getY() - 30.0f);
        tokenImage.setPosition(entryFeeLabel.getRight() + 4.0f, entryFeeLabel.getY(1), 8);
        entryFeeAmountLabel.setPosition(tokenImage.getRight() + 4.0f, entryFeeLabel.getY());
        this.selection.setPosition(container.getWidth() / 2.0f, rewardContainer.getTop() + 16.0f, 4);
        boosterTitle.setPosition(container.getWidth() / 2.0f, this.selection.getTop() + 2.0f, 4);
        // The title bar is centred on the container's top edge, and the location picture stands on
        // the bar, overlapping it by 2.
        titleBar.setPosition(container.getWidth() / 2.0f, container.getTop(), 1);
        titleLabel.setPosition(titleBar.getX(1), titleBar.getY(1), 1);
        locationImage.setPosition(container.getWidth() / 2.0f, titleBar.getTop() - 2.0f, 4);
        // Adding order is drawing order, so the container goes first and the title bar covers the
        // foot of the location picture.
        this.addActor(container);
        this.addActor(group);
        this.addActor(locationImage);
        this.addActor(titleBar);
        this.addActor(titleLabel);
        this.addActor(rewardContainer);
        this.addActor(pileImage);
        this.addActor(rewardAmountImage);
        this.addActor(rewardLabel);
        this.addActor(firstPlaceLabel);
        this.addActor(entryFeeLabel);
        this.addActor(tokenImage);
        this.addActor(entryFeeAmountLabel);
        this.addActor(this.selection);
        this.addActor(boosterTitle);
        // Height reaches the location picture's top, so the bounds cover everything from the
        // button at y 0 upward.
        this.setSize(container.getWidth(), locationImage.getTop());
    }
}
