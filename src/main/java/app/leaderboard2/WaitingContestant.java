/*
 * Placeholder contestant for unfilled leaderboard places: id and name are both "waiting", region
 * is "question_mark", and fillFields adds nothing to the JSON.
 */
package app.leaderboard2;

import app.contest2.ContestantInfo;
import app.util.JsonBuilder;

public final class WaitingContestant implements ContestantInfo {
    public WaitingContestant() {
    }

    @Override
    public final String getId() {
        return "waiting";
    }

    @Override
    public final String getName() {
        return "waiting";
    }

    @Override
    public final String getRegion() {
        return "question_mark";
    }

    @Override
    public final void fillFields(JsonBuilder format) {
    }
}
