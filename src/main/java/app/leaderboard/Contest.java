/*
 * Defines what ContestManager needs from a weekly contest, whether simulated locally or run on a
 * server: adding the player's stars, rank and reward lookup, time left, refreshing and reading
 * contestants by position.
 */
package app.leaderboard;

import app.contest2.ContestEntry;
import app.contest2.ContestantInfo;
import app.contest2.RewardTable;

import com.velnedex.vanEvents.ItemTransactionEvent;

import java.util.ArrayList;

public interface Contest {
    void addStars(int i);

    RewardTable getCurrentReward();

    ContestEntry getLocalContestant();

    int getRank();

    long getTimeLeft();

    void onPlacement(ItemTransactionEvent.Placement placement);

    void onTimerFinished();

    void refresh();

    boolean isFinished();

    ContestantInfo getContestant(int i);

    ArrayList<ContestEntry> getContestants();
}
