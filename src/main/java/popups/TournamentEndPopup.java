/*
 * Builds the end-of-tournament popup from PvpTournamentHandler.standings. A rank of 3 or less gets
 * confetti behind the content and a tall box holding the place banner, a congratulations image, a
 * description with the place, a prize caption, a row of reward icons with counts, and a collect
 * button. Any other rank gets a shorter box with a ribbon title, a description and a continue
 * button. Both layouts share a blue ribbon header above the box. The collect button, continue
 * button and confetti fade-out run ResetTask with ids 2, 1 and 0.
 */
package popups;

import app.bridge.GameConstants;
import app.confetti.ConfettiEffect;
import app.contest2.RewardTable;
import app.effect.StringConcat;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.experiment.ExperimentUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.room.PvpTournamentHandler;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;

public final class TournamentEndPopup extends AbstractPopup {
    public ConfettiEffect backdrop;

    /**
     * Builds a clickable button: a nine-patch 80 units wider than the localized label, with the
     * label placed on it, both in a container sized to the nine-patch. The click action is set on
     * the container, so tapping the label or the button runs it; a 120-wide label gives a 200-wide
     * button.
     */
    public static Group createButtonPopup(String name, ResetTask onAction) {
        Group container = new Group();

        Color color = GameConstants.creamColor;
        final ShaderLabel label = LabelFactory.createLocalizedLayer(name, color, "PopupAbs");

        NinePatch patch = Assets.atlas.createPatch("action_btn");
        final NinePatchActor button = new NinePatchActor(patch, label.getWidth() + 80.0f, 0);

        ExperimentUtils.placeAtHeightRatio(button, 2.0f, label, button.getWidth() / 2.0f, Align.center);

        container.addActor(button);
        container.addActor(label);
        container.setSize(button.getWidth(), button.getHeight());

        ActorUtils.setClickAction(container, onAction);
        return container;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void onCloseStart() {
        // Only winning ranks create the confetti, so other popups skip this. The 0.3 s fade is not
        // divided by the game speed, unlike the base popup's timings.
        if (backdrop != null) {
            backdrop.addAction(Actions.sequence(
                    Actions.alpha(0.0f, 0.3f),
                    Actions.run(new ResetTask(this, 0))));
        }
    }

    @Override
    public final void buildContent(Group content) {
        final Group popup;

        // Rank 3 or less wins, including ranks below 1, which reach the third-place art through
        // the default cases below.
        if (PvpTournamentHandler.standings.rank() <= 3) {
            float margin = 8.0f;
            // The confetti area is the screen plus 20 units on each side, starting at (-20, -20).
            float backdropWidth = Assets.getScreenWidth() + 40;
            float backdropHeight = Assets.getScreenHeight() + 40;
            float y = -20.0f;
            float x = -20.0f;

            Rectangle spawnArea = new Rectangle(x, y, backdropWidth, backdropHeight);
            backdrop = new ConfettiEffect(spawnArea);
            // Inserted just before the content group, so confetti draws above the dim quad but
            // below the popup.
            addActorBefore(this.content, backdrop);

            int place = PvpTournamentHandler.standings.rank();

            popup = new Group();

            NinePatch patch = Assets.atlas.createPatch("dark_container");
            final NinePatchActor popupBox = new NinePatchActor(patch, 400f, 430.0f);

            UnifiedTextureAtlas atlas1 = Assets.atlas;
            String regionName;
            switch (place) {
                case 1:
                    regionName = "contest_first_place";
                    break;
                case 2:
                    regionName = "contest_second_place";
                    break;
                default:
                case 3:
                    regionName = "contest_third_place";
                    break;
            }
            final AtlasImage winnerBanner = new AtlasImage(atlas1, regionName);

            final AtlasImage text = new AtlasImage(Assets.atlas, "congratulations");

            UnifiedTextureAtlas atlas = Assets.atlas;
            switch (place) {
                case 1:
                    regionName = "collect_prises_L";
                    break;
                case 2:
                    regionName = "collect_prises_M";
                    break;
                default:
                case 3:
                    regionName = "collect_prises_S";
                    break;
            }
            final AtlasImage awardText = new AtlasImage(atlas, regionName);

            RewardTable rewards = PvpTournamentHandler.standings.rewards();

            Group rewardsGroup = new Group();
            Group rewardsList = new Group();
            // Running height and right edge of the reward row; margin is the gap between one count
            // label and the next icon.
            float listHeight = 0.0f;
            float listWidth = 0.0f;

            final String[] boosterIds = {
                    "COINS_ID",
                    "ROCKET_ID",
                    "LIGHTENING_ID",
                    "HYPER_ID",
                    "DYNAMITE_ID",
                    "ARROW_ID"
            };

            // Icons appear left to right in this array's order, and only keys present in the
            // reward table are shown.
            for (int i = 0; i < boosterIds.length; i++) {
                String boosterId = boosterIds[i];
                if (rewards.pointsByKey.containsKey(boosterId)) {
                    UnifiedTextureAtlas boosterAtlas = Assets.atlas;
                    String boosterTextureKey;
                    // Unknown keys fall through default to the arrow texture.
                    switch (boosterId) {
                        case "DYNAMITE_ID":
                            boosterTextureKey = "dynamite_small";
                            break;
                        default:
                        case "ARROW_ID":
                            boosterTextureKey = "arrow_small";
                            break;
                        case "LIGHTENING_ID":
                            boosterTextureKey = "lightening_small";
                            break;
                        case "ROCKET_ID":
                            boosterTextureKey = "rocket_small";
                            break;
                        case "HYPER_ID":
                            boosterTextureKey = "diamond_small";
                            break;
                        case "COINS_ID":
                            boosterTextureKey = "coins_contest_small";
                            break;
                    }

                    AtlasImage boosterImage = new AtlasImage(boosterAtlas, boosterTextureKey);
                    String countText = StringConcat.newBuilder("").append(rewards.pointsByKey.get(boosterId)).toString();

                    int xOffset;
                    ShaderLabel storeItemLabel;
                    storeItemLabel = LabelFactory.createLayer(
                            MatchGame.formatString("pvp_tournament_end_popup_win_booster_format", countText),
                            MatchGame.getStringRaw("pvp_tournament_end_popup_win_booster_format"),
                            GameConstants.creamColor, "PopupAbs");
                    boosterImage.setX(listWidth);
                    // Per-icon overlap of the count label onto the booster image
                    switch (boosterId) {
                        // Dynamite and arrow use this default 14-unit overlap.
                        default:
                            xOffset = 14;
                            break;
                        case "LIGHTENING_ID":
                            xOffset = 10;
                            break;
                        case "HYPER_ID":
                            xOffset = 6;
                            break;
                        case "COINS_ID":
                            xOffset = 1;
                            break;
                        case "ROCKET_ID":
                            xOffset = 12;
                            break;
                    }

                    storeItemLabel.setX(boosterImage.getRight() - xOffset);

                    rewardsList.addActor(boosterImage);
                    rewardsList.addActor(storeItemLabel);
                    // The next icon begins margin units after this label's right edge: a 40-wide
                    // icon at 0 with offset 14 puts the label at 26, and a 30-wide label makes the
                    // next icon start at 64.
                    listWidth = storeItemLabel.getRight() + margin;
                    listHeight = Math.max(listHeight, boosterImage.getHeight());
                }
            }

            // Drops the trailing margin added after the last label; with no listed rewards the row
            // has height 0 and the box below is 8 tall.
            rewardsList.setSize(listWidth - margin, listHeight);

            NinePatch rewardBoxPatch = Assets.atlas.createPatch("dark_container_inside");
            // The box is a fixed 380 wide and 8 taller than the tallest icon, with the row
            // centered in it.
            final NinePatchActor rewardBox = new NinePatchActor(rewardBoxPatch, 380.0f, listHeight + 8);
            rewardsList.setPosition(rewardBox.getWidth() / 2, rewardBox.getHeight() / 2, Align.center);

            rewardsGroup.addActor(rewardBox);
            rewardsGroup.addActor(rewardsList);
            rewardsGroup.setSize(rewardBox.getWidth(), rewardBox.getHeight());

            String formattedString = MatchGame.formatString("pvp_tournament_end_popup_win_description_format", String.valueOf(place));
            String unformatted = MatchGame.getStringRaw("pvp_tournament_end_popup_win_description_format");
            ShaderLabel winDescription = LabelFactory.createLayer(formattedString, unformatted, GameConstants.creamColor, "PopupAbs");
            winDescription.setAlignment(Align.center);

            final Group receiveButton = createButtonPopup("pvp_tournament_end_popup_collect_btn", new ResetTask(this, 2));
            receiveButton.setX(popupBox.getWidth() / 2.0f, Align.center);

            // The collect button stays at y 0, centered on the box; raising the box by half the
            // button's height makes the button straddle the box's bottom edge.
            popupBox.setY(receiveButton.getHeight() / 2f);
            // Layout runs top-down from the box top. The banner's bottom sits 44 below it, the
            // image's top 50 below it, and each later element's top a fixed gap below the previous
            // element's bottom, since getY() returns the bottom after an Align.top placement.
            winnerBanner.setPosition(popupBox.getWidth() / 2.0f, popupBox.getTop() - 44.0f, Align.bottom);
            text.setPosition(popupBox.getX(Align.center), popupBox.getTop() - 50.0f, Align.top);
            winDescription.setPosition(popupBox.getX(Align.center), text.getY() - 16.0f, Align.top);
            awardText.setPosition(popupBox.getX(Align.center), winDescription.getY() - 10.0f, Align.top);

            rewardsGroup.setPosition(popupBox.getX(Align.center), awardText.getY() - 16.0f, Align.top);

            popup.addActor(popupBox);
            popup.addActor(receiveButton);
            popup.addActor(winnerBanner);
            popup.addActor(text);
            popup.addActor(winDescription);
            popup.addActor(awardText);
            popup.addActor(rewardsGroup);
            // Height is the box top, so it counts the half button below the box but not any part
            // of the banner rising above it.
            popup.setSize(popupBox.getWidth(), popupBox.getTop());
        } else {
            // Losing layout: a 380x200 box with the continue button straddling its bottom edge and
            // the description centered in the box. The ribbon is centered on the box's top edge,
            // with the title 10 units above the ribbon's center.
            popup = new Group();
            NinePatch darkContainer = Assets.atlas.createPatch("dark_container");
            final NinePatchActor dialogBox = new NinePatchActor(darkContainer, 380f, 200.0f);

            final ShaderLabel title =
                    LabelFactory.createLocalizedLayer("pvp_tournament_end_popup_failed_title",
                            GameConstants.creamColor, "PopupAbs");
            AtlasImage banner = new AtlasImage(Assets.atlas, "ribbon_full");

            final ShaderLabel description = LabelFactory.createLocalizedLayer("pvp_tournament_end_popup_failed_description",
                    GameConstants.creamColor, "PopupAbs");
            description.setAlignment(Align.center);

            final Group dismissButton = createButtonPopup("pvp_tournament_end_popup_continue_btn", new ResetTask(this, 1));
            dismissButton.setX(dialogBox.getWidth() / 2.0f, Align.center);
            dialogBox.setY(dismissButton.getHeight() / 2f);

            description.setPosition(dialogBox.getX(Align.center), dialogBox.getY(Align.center),
                    Align.center);

            banner.setPosition(dialogBox.getX(Align.center), dialogBox.getTop(),
                    Align.center);

            title.setPosition(banner.getX(Align.center), banner.getY(Align.center) + 10, Align.center);

            popup.addActor(dialogBox);
            popup.addActor(dismissButton);
            popup.addActor(banner);
            popup.addActor(title);
            popup.addActor(description);
            popup.setSize(dialogBox.getWidth(), dialogBox.getTop());
        }

        Group popupHeader = new Group();
        AtlasImage ribbon = new AtlasImage(Assets.atlas, "blue_ribbon");
        final ShaderLabel headline = LabelFactory.createLocalizedLayer("pvp_tournament_end_popup_upper_title",
                GameConstants.creamColor, "PopupAbs");
        headline.setPosition(ribbon.getWidth() / 2.0f, 153.33f, Align.center);

        popupHeader.addActor(ribbon);
        popupHeader.addActor(headline);
        popupHeader.setSize(ribbon.getWidth(), ribbon.getHeight());
        popupHeader.setOrigin(Align.center);
        // The header's bottom sits 20 above the popup's top, centered on its width.
        popupHeader.setPosition(popup.getWidth() / 2.0f, popup.getTop() + 20.0f, Align.bottom);

        content.addActor(popup);
        content.addActor(popup);
        content.addActor(popupHeader);

        // Adds 140 for the header rather than measuring it; a 430 box over a 60-tall button gives
        // a popup 460 tall and content 600 tall.
        float totalHeight = popup.getHeight() + 140.0f;
        content.setSize(popup.getWidth(), totalHeight);
        content.setOrigin(Align.center);
        content.setPosition(480 / 2.0f, 800 / 2.0f, Align.center);
    }
}
