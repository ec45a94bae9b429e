/*
 * Builds the scene2d group that shows one mission-stage reward. The constructor reads the stage
 * index once and, in a single switch, chooses a small ribbon icon and a hidden enlarged overlay
 * made by createScaledRibbon. For every reward except the chests it also builds a pair of labels
 * carrying the amount or duration. Only the main label is attached at build time; the second layer
 * stays detached until toggleState swaps it in and flips which icon is visible. toggleState reads
 * the public fields the constructor fills, so it depends on that construction having run.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.input.Localization;
import app.bridge.GameConstants;
import app.effects5.ShaderLabel;
import app.mission2.MissionState;
import app.mission2.RandomIndexPicker;
import com.zentafen.three.game.MatchGame;

/**
 * One item in the reward ribbon of a mission-stage row.
 *
 * <p>Picks an icon (and label) from the stage's {@link RandomIndexPicker#getCurrent()}:
 * <ul>
 *   <li>0, 3, 7, 10 — coin amounts (20 / 50 / 100 / 300)</li>
 *   <li>1 — dynamite</li>
 *   <li>2, 4, 8 — lightning</li>
 *   <li>5 — diamond</li>
 *   <li>6, 9 — green chest</li>
 *   <li>11 — pink chest</li>
 *   <li>12, 13, 14 — heart</li>
 * </ul>
 *
 * <p>{@link #toggleState()} swaps the small icon for the big one and the label for its second layer.
 */
public final class MissionRewardItem extends Group
{
    /**
     * Second text layer in the "MissionProgressTask_texts" style, placed like label but only made
     * a child by toggleState; it stays null for the chest stages.
     */
    public ShaderLabel shadowLabel;
    public AtlasImage ribbonImage;
    /**
     * Enlarged overlay, hidden at first; toggleState flips its visibility against ribbonImage's.
     */
    public Group bigRibbon;
    public ShaderLabel label;

    /** Build the reward display for the given {@link MissionState}. */
    public MissionRewardItem(MissionState state)
    {
        // Each inner switch calls getCurrent() again rather than reusing stage, so the branches
        // assume it returns the same value on every call.
        RandomIndexPicker picker = state.getCurrentStage();
        int stage = picker.getCurrent();

        switch (stage) {
            case 0:
            case 3:
            case 7:
            case 10: {

               //region Money. Gets value per stage.
                String value = String.valueOf(0);
                switch (picker.getCurrent()) {
                  case 0:
                        value = String.valueOf(20);
                        break;
                   case 3:
                        value = String.valueOf(50);
                        break;
                   case 7:
                        value = String.valueOf(100);
                        break;
                   case 10:
                        value = String.valueOf(300);
                        break;
                }
                // Ribbon icon by tier: S by default, M for 7, L for 10.
                String reward = "coin_S_in_ribbon";
                switch (picker.getCurrent()) {
                  case 7:
                        reward = "coin_M_in_ribbon";
                        break;
                   case 10:
                        reward = "coin_L_in_ribbon";
                        break;
                }

                this.ribbonImage = new AtlasImage("meta_atlas", reward);
                this.bigRibbon = createScaledRibbon(0.43478262f, reward + "_big");
                bigRibbon.setVisible(false);
                // Shares label's position (half the icon width, y 14) but is not added here.
                shadowLabel = LabelFactory.createLayer(value, MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "MissionProgressTask_texts");
                shadowLabel.setPosition(ribbonImage.getWidth()/2, 14, Align.center);
                label = LabelFactory.createLayer(value, MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "main");
                label.setPosition(ribbonImage.getWidth()/2, 14, Align.center);

                addActor(this.ribbonImage);
                addActor(bigRibbon);
                addActor(label);
                // Height here comes from the icon's top edge rather than its height, unlike the
                // other branches.
                setSize(ribbonImage.getWidth(), ribbonImage.getTop());
            } break;
            //endregion

            case 1: {

               //region Dynamite
                this.ribbonImage = new AtlasImage("meta_atlas", "dynamite_in_ribbon");
                this.bigRibbon = createScaledRibbon(0.43478262f, "dynamite_in_ribbon_big");
                bigRibbon.setVisible(false);
                shadowLabel = LabelFactory.createLayer(MatchGame.translate("mission_comp_unlimited_item_15m"), MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "MissionProgressTask_texts");
                label = LabelFactory.createLayer(MatchGame.translate("mission_comp_unlimited_item_15m"), MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "main");

                // Fixed x of 28, where the coin and heart branches centre on half the icon width.
                label.setPosition(28, 15, Align.center);
                shadowLabel.setPosition(28, 15, Align.center);

                addActor(this.ribbonImage);
                addActor(bigRibbon);
                addActor(label);
                setSize(ribbonImage.getWidth(), ribbonImage.getHeight());
            } break;
            //endregion

            case 2:
            case 4:
            case 8: {

               //region Lightening powerup. Gets duration per stage.
                this.ribbonImage = new AtlasImage("meta_atlas", "lightening_in_ribbon");
                this.bigRibbon = createScaledRibbon(0.43478262f, "lightening_in_ribbon_big");
                bigRibbon.setVisible(false);
                // Starts at the _15m key, which case 2 sets again; stages 4 and 8 move to the _30m
                // and _60m keys.
                String unlimited = "mission_comp_unlimited_item_15m";


                switch (picker.getCurrent()) {
                   case 2:
                        unlimited = "mission_comp_unlimited_item_15m";
                        break;
                   case 4:
                        unlimited = "mission_comp_unlimited_item_30m";
                        break;
                   case 8:
                        unlimited = "mission_comp_unlimited_item_60m";
                        break;
                }

                shadowLabel = LabelFactory.createLayer(MatchGame.translate(unlimited), MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "MissionProgressTask_texts");
                label = LabelFactory.createLayer(MatchGame.translate(unlimited), MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "main");

                label.setPosition(28, 15, Align.center);
                shadowLabel.setPosition(28, 15, Align.center);

                addActor(this.ribbonImage);
                addActor(bigRibbon);
                addActor(label);
                setSize(ribbonImage.getWidth(), ribbonImage.getHeight());

            } break;
            //endregion

            case 6:
            case 9: {

               //region Green chest
                this.ribbonImage = new AtlasImage("meta_atlas", "chestClosed_green_small");
                // Chest overlays use a different scale factor and a region name without the "_big"
                // suffix.
                this.bigRibbon = createScaledRibbon(0.3584559f, "chestClosed_green");

                bigRibbon.setVisible(false);


                // The group size is read after this rescale, so it follows the reduced icon.
                ribbonImage.rescale(0.5f);
                addActor(ribbonImage);
                addActor(bigRibbon);

                // Returns instead of breaking, so the Russian shift below is skipped; there are no
                // labels to move, and label and shadowLabel stay null.
                setSize(ribbonImage.getWidth(), ribbonImage.getHeight());
            } return;
            //endregion

            case 5: {

               //region Diamond
                this.ribbonImage = new AtlasImage("meta_atlas", "diamond_in_ribbon");
                this.bigRibbon = createScaledRibbon(0.43478262f, "diamond_in_ribbon_big");

                bigRibbon.setVisible(false);
                // Diamond shows the same _15m text as the dynamite reward.
                shadowLabel = LabelFactory.createLayer(MatchGame.translate("mission_comp_unlimited_item_15m"), MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "MissionProgressTask_texts");
                label = LabelFactory.createLayer(MatchGame.translate("mission_comp_unlimited_item_15m"), MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "main");

                label.setPosition(28, 15, Align.center);
                shadowLabel.setPosition(28, 15, Align.center);

                addActor(this.ribbonImage);
                addActor(bigRibbon);
                addActor(label);

                setSize(ribbonImage.getWidth(), ribbonImage.getHeight());
            } break;
            //endregion

            case 12:
            case 13:
            case 14:{

               //region Heart. Gets duration per stage.
               String durationKey = "mission_comp_unlimited_item_15m";

                // Hearts map 12, 13 and 14 to the _15m, _30m and _45m keys; the starting value
                // equals case 12.
                switch (picker.getCurrent()) {
                   case 12:
                      durationKey = "mission_comp_unlimited_item_15m";
                        break;
                   case 13:
                      durationKey = "mission_comp_unlimited_item_30m";
                        break;
                   case 14:
                      durationKey = "mission_comp_unlimited_item_45m";
                        break;
                }

                this.ribbonImage = new AtlasImage("meta_atlas", "heart_in_ribbon");
                this.bigRibbon = createScaledRibbon(0.43478262f, "heart_in_ribbon_big");

                bigRibbon.setVisible(false);
                shadowLabel = LabelFactory.createLayer(MatchGame.translate(durationKey), MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "MissionProgressTask_texts");
                label = LabelFactory.createLayer(MatchGame.translate(durationKey), MatchGame.getStringRaw("mission_comp_unlimited_item"), GameConstants.creamColor, "main");

                // Heart labels sit at y 13.5, half a unit below the coin labels.
                label.setPosition(ribbonImage.getWidth()/2, 13.5f, Align.center);
                shadowLabel.setPosition(ribbonImage.getWidth()/2, 13.5f, Align.center);

                addActor(this.ribbonImage);
                addActor(bigRibbon);
                addActor(label);

                setSize(ribbonImage.getWidth(), ribbonImage.getHeight());
            } break;
            //endregion

            case 11: {

               //region Pink chest
                this.ribbonImage = new AtlasImage("meta_atlas", "chestClosed_pink_small");
                this.bigRibbon = createScaledRibbon(0.3584559f, "chestClosed_pink");

                bigRibbon.setVisible(false);

                ribbonImage.rescale(0.5f);
                addActor(ribbonImage);
                addActor(bigRibbon);

                // Same early return as the green chest, for the same reason.
                setSize(ribbonImage.getWidth(), ribbonImage.getHeight());
            } return;
            //endregion

            default: {
                // Unlisted stages add no children and leave ribbonImage and bigRibbon null.
                return;
            }
        }

        // Reached only from branches ending in break, each of which sets both labels, so neither
        // is null here. Russian text moves both layers up 3 units.
        if (Localization.instance.isRussian())
        {
            shadowLabel.setY(shadowLabel.getY()+3);
            label.setY(label.getY()+3);
        }
    }

    /**
     * Wrap an atlas region in a {@link Group} sized to the scaled region, with
     * its origin at the bottom centre. Used for the big ribbon overlays.
     */
    public static Group createScaledRibbon(float scale, String region)
    {
        AtlasImage img = new AtlasImage("meta_atlas", region);

        // Size is taken before the rescale, so the group gets the reported size times scale, e.g.
        // a 100×50 image with scale 0.5 gives a 50×25 group.
        float w = img.getWidth();
        float h = img.getHeight();

        // The factor is applied on top of img.contentScale rather than replacing it.
        img.rescale(img.contentScale * scale);

        Group bigRibbon = new Group();
        bigRibbon.addActor(img);
        bigRibbon.setSize(w * scale, h * scale);

        // Bottom-centre origin makes any scale action on the overlay grow it upward from its base.
        bigRibbon.setOrigin(Align.bottom);

        return bigRibbon;
    }

    /**
     * Toggle the visible state: replace the label by its second layer and
     * swap the visibility of the icon and the big ribbon.
     */
    public final void toggleState()
    {
        // Chest stages have no labels, hence both null checks.
        if (label != null)
        {
            // label is removed and never re-added, so a second call flips the icons back but
            // leaves only the shadow layer showing.
            label.remove();
        }

        if (shadowLabel != null)
        {
            // Removing and then re-adding puts shadowLabel last among the children, so it draws
            // above both icons after every call.
            shadowLabel.remove();
            addActor(shadowLabel);
        }

        // Each call inverts both flags, so from the constructor's start (icon visible, overlay
        // hidden) the two alternate.
        ribbonImage.setVisible(!ribbonImage.isVisible());
        bigRibbon.setVisible(!bigRibbon.isVisible());
    }
}
