/*
 * Builds the PvP in-game booster bar: a wooden backdrop, four booster buttons in a row and an exit
 * button. Each is also stored in the children map under a name, which is how createItem maps a
 * booster id to its button.
 */
package app.game.ui;

import com.applovin.impl.sdk.m0_2;

import app.boost.BoostSlot;
import app.input.Assets;

public final class PvpBoosterPanel extends AbstractBoostPanel {
    public static final int PANEL_INDEX;

    static {
        PANEL_INDEX = 0;
    }

    public PvpBoosterPanel() {
        setTransform(false);
        AtlasImage panelBackdrop = new AtlasImage("density_in_game_ui_atlas", "JR_pvp_wooden_panel");
        PvpTabButton hammer = new PvpTabButton("HAMMER_ID");
        PvpTabButton arrow = new PvpTabButton("ARROW_ID");
        PvpTabButton rocket = new PvpTabButton("ROCKET_ID");
        PvpTabButton shuffle = new PvpTabButton("SHUFFLE_ID");
        this.children.put("JR_pvp_wooden_panel", panelBackdrop);
        this.children.put("ARROW", arrow);
        this.children.put("ROCKET", rocket);
        this.children.put("HAMMER", hammer);
        this.children.put("SHUFFLE", shuffle);
        float buttonY = panelBackdrop.getHeight() - 20.0f;
        // Placing the hammer two button widths and gaps left of centre leaves an 8-wide gap
        // centred on the backdrop between arrow and rocket, with 8 between every pair; each later
        // button chains off the previous one's right edge.
        hammer.setPosition((panelBackdrop.getWidth() / 2.0f) - 4.0f - arrow.getWidth() - 8.0f - hammer.getWidth(), buttonY, 8);
        arrow.setPosition(hammer.getRight() + 8.0f, buttonY, 8);
        rocket.setPosition(arrow.getRight() + 8.0f, buttonY, 8);
        shuffle.setPosition(rocket.getRight() + 8.0f, buttonY, 8);
        PauseButton closeButton = new PauseButton("small_btn_exit", new m0_2(27));
        this.children.put("small_btn_exit", closeButton);
        // When the backdrop is wider than the screen, half the overflow is added so the button
        // stays 15 in from the visible left edge: a 600-wide panel on a 480 screen puts it at 75.
        closeButton.setPosition(Math.max(0.0f, (panelBackdrop.getWidth() - Assets.getScreenWidth()) / 2.0f) + 15.0f, panelBackdrop.getHeight() - 12.0f, 10);
        addActor(panelBackdrop);
        addActor(arrow);
        addActor(rocket);
        addActor(hammer);
        addActor(shuffle);
        addActor(closeButton);
        setSize(panelBackdrop.getWidth(), panelBackdrop.getHeight());
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final BoostSlot createItem(String boosterId) {
        String childName;
        switch (boosterId) {
            case "HAMMER_ID":
                childName = "HAMMER";
                break;
            case "ARROW_ID":
                childName = "ARROW";
                break;
            case "ROCKET_ID":
                childName = "ROCKET";
                break;
            case "SHUFFLE_ID":
                childName = "SHUFFLE";
                break;
            default:
                childName = null;
                break;
        }
        return (BoostSlot) getChild(childName);
    }

    @Override
    public final void reset() {
        super.reset();
    }
}
