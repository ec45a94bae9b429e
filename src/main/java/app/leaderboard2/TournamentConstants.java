/*
 * Empty BaseGroup subclass holding one static index, set to zero.
 */
package app.leaderboard2;

import game.ui.widgets.BaseGroup;

public final class TournamentConstants extends BaseGroup {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }
}
