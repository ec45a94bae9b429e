/*
 * A meta-screen button showing the world_btn image that sends ActionTask 15 when tapped.
 */
package app.bonus;

import app.game.ui.ActionTask;
import app.game.ui.ClickableAtlasImage;

public final class WorldButton extends ClickableAtlasImage {
    public static final int KIND;

    static {
        KIND = 0;
    }

    public WorldButton() {
        super("meta_atlas", "world_btn", new ActionTask(15));
    }
}
