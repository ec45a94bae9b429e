package app.bonus;

import app.game.ui.ActionTask;
import app.game.ui.ClickableAtlasImage;

public final class LeaderboardButton extends ClickableAtlasImage {
    public static final int KIND;

    static {
        KIND = 0;
    }

    public LeaderboardButton() {
        // Tapping sends ActionTask 14; WorldButton sends 15 and the lives counter 16.
        super("meta_atlas", "leaderboard_btn", new ActionTask(14));
    }
}
