/*
 * A bar of seven booster slots, one for each id in BOOSTER_IDS, each showing the booster's small
 * icon in a container and its inventory count in a pulsing label on a badge. The constructor
 * builds every slot first and stores it in slots by id, because the first slot's width is needed
 * before the row can be centred on the nine-patch bar. A slot reads its count from
 * InventoryTracker only when it is constructed; nothing in this class updates the count text
 * afterwards.
 */
package app.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import app.bridge.InventoryTracker;
import app.effects5.PulseGroup;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.widgets.NinePatchActor;

import java.util.HashMap;

public final class InventoryBar extends BaseGroup {
    /**
     * The array order is the left-to-right slot order, and both constructor loops run over indices
     * 0 to 6, so the array must keep at least seven entries.
     */
    public static final String[] BOOSTER_IDS = {"DYNAMITE_ID", "LIGHTENING_ID", "HYPER_ID", "ROCKET_ID", "ARROW_ID", "HAMMER_ID",
            "SHUFFLE_ID"};
    /**
     * The map is keyed by booster id and has no order, so layout goes through BOOSTER_IDS rather
     * than through the map.
     */
    public HashMap<String, BoosterSlot> slots = new HashMap<>();

    public InventoryBar() {
        NinePatch patch = Assets.uiAtlas.createPatch("inventory_bar");
        for (int index = 0; index < 7; index++) {
            BoosterSlot slot = new BoosterSlot(BOOSTER_IDS[index]);
            slots.put(BOOSTER_IDS[index], slot);
        }
        Actor bar = new NinePatchActor(patch, 480, 86.0F);
        addActor(bar);
        // centre the seven slots with 12px gaps on the bar
        float x = (bar.getWidth() - slots.get(BOOSTER_IDS[0]).getWidth() * 7 - 6 * 12.0F) / 2.0F;
        for (int index = 0; index < 7; index++) {
            Actor slot = slots.get(BOOSTER_IDS[index]);
            slot.setX(x);
            // Align 4 is bottom, so each slot's bottom edge sits 10px below the bar's bottom.
            slot.setY(-10.0F, 4);
            addActor(slot);
            // The next slot starts 12px after this slot's actual right edge.
            x = slot.getRight() + 12.0F;
        }
        // The group takes only the bar's size, so the part of each slot that hangs below the bar
        // lies outside these bounds; setOrigin(1) centres the origin on the bar.
        setSize(bar.getWidth(), bar.getHeight());
        setOrigin(1);
    }

    /**
     * One slot: a container image, the booster's icon, a count badge drawn at 1.8x and the count
     * label inside a PulseGroup. An id outside the listed cases gets the shuffle icon and no
     * position nudge.
     */
    public final class BoosterSlot extends BaseGroup {
        public String boosterId;
        public ShaderLabel countLabel;
        public PulseGroup countHolder;

        public BoosterSlot(String boosterId) {
            setTransform(false);
            this.boosterId = boosterId;
            Actor container = new AtlasImage(Assets.uiAtlas, "inventory_booster_container");
            String region;
            switch (this.boosterId) {
                case "HAMMER_ID":
                    region = "hammer_small";
                    break;
                case "ARROW_ID":
                    region = "arrow_small";
                    break;
                case "ROCKET_ID":
                    region = "rocket_small";
                    break;
                case "HYPER_ID":
                    region = "diamond_small";
                    break;
                case "LIGHTENING_ID":
                    region = "lightening_small";
                    break;
                case "DYNAMITE_ID":
                    region = "dynamite_small";
                    break;
                default:
                    region = "shuffle_small";
                    break;
            }
            Actor icon = new AtlasImage(Assets.uiAtlas, region);
            AtlasImage countBackground = new AtlasImage(Assets.uiAtlas, "booster_count_small");
            (this.countLabel = LabelFactory.createLayer(String.valueOf(InventoryTracker.getItemCount(this.boosterId)),
                    MatchGame.getStringRaw("inventory_comp_boost_font_key"), Color.BROWN, "PopupAbs"))
                    .setAlignment(1);
            countHolder = new PulseGroup(this.countLabel, 0.2, 0.7);
            countBackground.setOrigin(1);
            // The badge scales about its centre origin, so the 1.8x growth spreads evenly on every
            // side; its x is centred on the container's horizontal centre.
            countBackground.setScale(1.8F);
            countBackground.setX(container.getWidth() / 2.0F, 1);
            // The count sits on the badge's centre point, which scaling about the centre leaves in
            // place.
            countHolder.setPosition(countBackground.getX(1), countBackground.getY(1), 1);
            float height = countBackground.getHeight();
            // The container's bottom goes at the scaled badge height minus 10. Example: a 20px
            // badge puts the container's bottom at 1.8 * 20 - 10 = 26, with the scaled badge
            // spanning y = -8 to 28.
            container.setY(countBackground.getScaleY() * height - 10.0F, 4);
            float x = container.getX(1);
            // per-icon nudges so each booster sits centred in its container
            float offsetX;
            switch (this.boosterId) {
                case "HAMMER_ID":
                case "HYPER_ID":
                    offsetX = 1.0F;
                    break;
                case "ROCKET_ID":
                case "SHUFFLE_ID":
                    offsetX = 2.0F;
                    break;
                case "LIGHTENING_ID":
                    offsetX = 3.0F;
                    break;
                case "DYNAMITE_ID":
                    offsetX = 4.0F;
                    break;
                default:
                    offsetX = 0.0F;
                    break;
            }
            // The icon is centred on the container's centre plus the nudges for its id. Example:
            // DYNAMITE_ID ends up 4px right of centre and 3px below it.
            float iconX = x + offsetX;
            float y = container.getY(1);
            float offsetY = 0.0F;
            switch (this.boosterId) {
                case "ROCKET_ID":
                    offsetY = -1.0F;
                    break;
                case "SHUFFLE_ID":
                    offsetY = -2.0F;
                    break;
                case "DYNAMITE_ID":
                    offsetY = -3.0F;
                    break;
                default:
                    break;
            }
            icon.setPosition(iconX, y + offsetY, 1);
            // Actors are drawn in the order they are added, so the count is drawn last, over the
            // badge.
            addActor(container);
            addActor(icon);
            addActor(countBackground);
            addActor(countHolder);
            // The slot's size comes from the container alone, so the parts of the enlarged badge
            // that stick out are not counted in its bounds.
            setSize(container.getRight(), container.getTop());
        }
    }
}
