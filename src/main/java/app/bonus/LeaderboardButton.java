package app.bonus;

import sprites.AtlasButton;
import sprites.MenuAction;

public final class LeaderboardButton extends AtlasButton {
    public static final int VARIANT;

    static {
        VARIANT = 0;
    }

    public LeaderboardButton() {
        // Tapping sends MenuAction 14; WorldButton sends 15 and the lives counter 16.
        super("meta_atlas", "leaderboard_btn", new MenuAction(14));
    }
}
