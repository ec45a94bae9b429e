/*
 * Builds the in-game PVP boost tab for one item id. The tab shows how many of the item the player
 * owns, or its coin price when none are left. The constructor loads fixed atlas regions, lays them
 * out against the white tab's size, then calls reset() to pick which parts are visible. Clicks go
 * to a StringTask built from the id. setActive() and reset() both read the count from
 * InventoryTracker each time, so the tab refreshes whenever they are called.
 */
package app.game.ui;

import app.boost.BoostSlot;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.bridge.StringTask;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.input.LabelFactory;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class PvpTabButton extends BoostSlot {
    public static final int DEFAULT_STATE = 0;
    public AtlasImage coinTab;
    public AtlasImage icon;
    public UnifiedTextureAtlas atlas;
    public String id;
    public ShaderLabel costLabel;
    public AtlasImage redCircle;
    public AtlasImage redTab;
    public AtlasImage whiteCircle;
    public AtlasImage whiteTab;
    public ShaderLabel zeroLabel;

    public PvpTabButton(String id) {
        this.id = id;
        atlas = MatchGame.loadAtlas("density_in_game_ui_atlas");
        whiteTab = new AtlasImage(atlas, "JR_pvp_white_tab");
        redTab = new AtlasImage(atlas, "JR_pvp_red_tab");
        String str;
        // Ids other than SHUFFLE_ID, ARROW_ID and ROCKET_ID fall back to the hammer icon.
        switch (id) {
            case "SHUFFLE_ID":
                str = "JR_pvp_cube";
                break;
            case "ARROW_ID":
                str = "JR_pvp_arrow";
                break;
            case "ROCKET_ID":
                str = "JR_pvp_rocket";
                break;
            default:
                str = "JR_pvp_hammer";
        }
        icon = new AtlasImage(atlas, str);
        whiteCircle = new AtlasImage(atlas, "JR_pvp_white_circle");
        redCircle = new AtlasImage(atlas, "JR_pvp_red_circle");
        coinTab = new AtlasImage(atlas, "JR_pvp_blue_tab_with_coin");
        zeroLabel = LabelFactory.createLayer("0", "bitmap_20", GameConstants.brownColor, "BATCH_PVP_DRAW_LABEL");
        costLabel = LabelFactory.createLayer(String.valueOf(costFor(id)), "bitmap_20", Color.WHITE, "BATCH_PVP_DRAW_LABEL");
        // The alignment value 1 is Align.center, so the coin tab is centred horizontally near the
        // bottom edge.
        coinTab.setPosition(whiteTab.getWidth() / 2, 6, 1);
        // Alignment 2 is Align.top; the label sits just right of the coin tab's centre.
        costLabel.setPosition(coinTab.getX() + (coinTab.getWidth() + 20) / 2, 18, 2);
        icon.setPosition(whiteTab.getWidth() / 2, whiteTab.getHeight() / 2, 1);
        whiteCircle.setPosition(whiteTab.getWidth() - 8, 6, 1);
        redCircle.setPosition(0, whiteTab.getTop(), 1);
        addActor(whiteTab);
        addActor(redTab);
        addActor(icon);
        addActor(whiteCircle);
        addActor(coinTab);
        addActor(zeroLabel);
        addActor(costLabel);
        setSize(whiteTab.getWidth(), whiteTab.getHeight());
        reset();
        // Registers the click handler after sizing, so the whole tab area responds.
        ActorUtils.setClickAction(this, new StringTask(id, 3));
    }

    /**
     * Only SHUFFLE_ID (30) and HAMMER_ID (70) have their own price; every other id, including
     * ARROW_ID and ROCKET_ID, costs 130.
     */
    public static int costFor(String id) {
        switch (id) {
            case "SHUFFLE_ID":
                return 30;
            case "HAMMER_ID":
                return 70;
            default:
                return 130;
        }
    }

    @Override
    public final void setActive(boolean active) {
        // Refreshes visibility from the inventory first. An inactive tab then also hides the count
        // circle and count label that reset() may have shown.
        reset();
        if (!active) {
            whiteCircle.setVisible(active);
            zeroLabel.setVisible(active);
        }
    }

    @Override
    public final void reset() {
        super.reset();
        int count = InventoryTracker.getItemCount(id);
        // One flag drives two exclusive sets: owned items show the white tab, circle and count;
        // none owned shows the red tab, coin tab and price.
        boolean hasItems = count > 0;
        boolean noItems = !hasItems;
        whiteTab.setVisible(hasItems);
        whiteCircle.setVisible(hasItems);
        redTab.setVisible(noItems);
        coinTab.setVisible(noItems);
        costLabel.setVisible(noItems);
        zeroLabel.setText(String.valueOf(count));
        zeroLabel.pack();
        zeroLabel.setVisible(hasItems);
        // Origin 1 centres the scale pivot. Scale is reset to 1 before fitToWidth so each refresh
        // starts from the unscaled label rather than a previously shrunk one.
        zeroLabel.setOrigin(1);
        zeroLabel.setScale(1);
        LabelFactory.fitToWidth(zeroLabel, 28);
        if (hasItems) {
            // The label is placed only when visible. It is centred one unit right of and above the
            // circle's centre.
            zeroLabel.setPosition(whiteCircle.getX(Align.center) + 1, whiteCircle.getY(Align.center) + 1, Align.center);
        }
    }
}
