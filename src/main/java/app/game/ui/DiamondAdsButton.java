/*
 * Ad button image from the in-game UI atlas whose click runs a DeferredAction built with this
 * button.
 */
package app.game.ui;

import app.assets.DeferredAction;
import app.effects5.ActorUtils;

public final class DiamondAdsButton extends AtlasImage {

    public static final int VALUE = 0;

    public DiamondAdsButton() {
        super("density_in_game_ui_atlas", "diamond_ads_reward");
        ActorUtils.setClickAction(this, new DeferredAction(this, 15));
    }
}
