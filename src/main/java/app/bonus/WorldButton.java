package app.bonus;

import sprites.AtlasButton;
import sprites.MenuAction;

public final class WorldButton extends AtlasButton {
    public static final int VARIANT;

    static {
        VARIANT = 0;
    }

    public WorldButton() {
        super("meta_atlas", "world_btn", new MenuAction(15));
    }
}
