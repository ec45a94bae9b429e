/*
 * Singleton that runs a race between the local player and rivals. It holds the downloaded level
 * records, the competitor array, and an order list of competitor indices sorted by ascending score
 * so the leader is last. update advances every competitor while active, and every six seconds
 * polls a connection endpoint whose listener toggles active and replays idle time. Static helpers
 * total the level manager's goal counts and map positions to rewards, and RivalsRequest posts a
 * request for rival level records.
 */
package game.rivals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;

import app.level2.LevelManager;
import app.room.RoomClient;
import app.screen.LevelScreen3;
import app.util.JsonBuilder;

public final class RivalManager {
    public int lastRank;
    /**
     * Score at which a competitor finishes; the competitors clamp their scores to it.
     */
    public int targetScore;
    /**
     * Index 0 is what rankOf(0), isFinished and the tie rule in advanceAll treat as the local
     * player.
     */
    public Competitor[] competitors;
    public static RivalManager instance;
    public Array<LevelRecord> levels = new Array<>();
    /**
     * Seconds since the last connection poll; a request goes out once this passes 6.
     */
    public float pollTimer = 0.0F;
    public boolean active;
    /**
     * Frame time gathered while inactive, replayed into advanceAll when the poll succeeds again.
     */
    public float idleTime = 0.0F;
    /**
     * Competitor indices by ascending score: position 0 is last place, and the final position is
     * first place.
     */
    public Array<Integer> order;
    /**
     * 0 advances competitors locally, and 1 also updates taskList first; any other value advances
     * nothing.
     */
    public int mode;
    public RoomClient taskList;

    public static final int[] thresholds = new int[]{13,15,19,20,24,27,29,32,36,37,40,44,47,49,54,55,58,62,64,66};

    /**
     * Adds every value of the level manager's four count views.
     */
    public static int totalPoints() {
        int score = 0;

        for (Integer key : LevelManager.instance.colorCountsView.keySet()) {
            int keyInt = key;
            score += LevelManager.instance.colorCountsView.get(keyInt).intValue();
        }

        for (Integer key : LevelManager.instance.specialCountsView.keySet()) {
            int keyInt = key;
            score += LevelManager.instance.specialCountsView.get(keyInt).intValue();
        }

        for (Integer key : LevelManager.instance.collectCountsView.keySet()) {
            int keyInt = key;
            score += LevelManager.instance.collectCountsView.get(keyInt).intValue();
        }

        for (Integer key : LevelManager.instance.blockerCountsView.keySet()) {
            int keyInt = key;
            score += LevelManager.instance.blockerCountsView.get(keyInt).intValue();
        }

        return score;
    }

    public static int baseReward(int pos) {
        switch(pos) {
            case 1:
                return 500;
            case 2:
                return 1200;
            default:
                return 80;
        }
    }

    /**
     * Any pos other than 1 or 2 gives 0, whatever the count is.
     */
    public static int bonusReward(int count, int pos) {
        switch(pos) {
            case 1:
                switch(count) {
                    case 1:
                        return 1000;
                    case 2:
                        return 2400;
                    default:
                        return 160;
                }
            case 2:
                switch(count) {
                    case 1:
                        return 200;
                    case 2:
                        return 400;
                    default:
                        return 20;
                }
            default:
                return 0;
        }
    }

    /**
     * Lazily creates the shared instance; synchronized so that concurrent first calls create only
     * one.
     */
    public static synchronized RivalManager getInstance() {
        if (instance == null) {
            instance = new RivalManager();
        }

        return instance;
    }

    /**
     * An index past the array end gives null; negative indices are not checked.
     */
    public final Competitor getCompetitor(int index) {
        return index < this.competitors.length ? this.competitors[index] : null;
    }

    /**
     * Walks order from the start until it finds the index, and returns size minus that position.
     * The last position is therefore rank 1, and an absent index gives 0. E.g. order [2,0,1] and
     * index 0 gives 3 - 1 = 2.
     */
    public final int rankOf(int localPlayer) {
        int count = 0;

        while(true) {
            Array<Integer> ranking = this.order;
            if (ranking.size <= count || ranking.get(count) == localPlayer) {
                return this.order.size - count;
            }

            ++count;
        }
    }

    public final boolean isLeading() {
        // Looks at the competitor in the final position; order must not be empty.
        return this.getCompetitor(this.order.get(this.order.size - 1)).getScore() == this.targetScore;
    }

    // True when every rival has reached the target and the local player ranks first
    public final boolean isFinished() {
        boolean completedAll = true;
        boolean isLast = true;
        int i = 1;

        while(true) {
            // Starts at index 1 so only rivals are checked; isLast stays true only while every one
            // of them is at the target, and once false it stays false.
            if (i < this.competitors.length) {
                if (isLast && this.competitors[i].getScore() == this.targetScore) {
                    isLast = true;
                } else {
                    isLast = false;
                }

                ++i;

                continue;
            }

            if (isLast) {
                // A rank equal to order.size means, by rankOf, that index 0 sits at position 0 of
                // order.
                completedAll = this.rankOf(0) == this.order.size;
            } else {
                completedAll = false;
            }

            return completedAll;
        }
    }

    public final void update(float delta) {
        if (this.active) {
            switch(this.mode) {
                case 0:
                    this.advanceAll(delta);
                    break;
                case 1:
                    if (this.taskList != null) {
                        this.taskList.update(delta);
                        this.advanceAll(delta);
                    }
                    break;
            }
        } else {
            this.idleTime += delta;
        }

        // Polling runs whether or not the manager is active, so a lost connection keeps being
        // checked.
        this.pollTimer += delta;
        if (this.pollTimer > 6) {
            Net.HttpRequest req = new Net.HttpRequest("GET");
            req.setUrl("https://game-server.example/planet/pvp/connection");
            req.setTimeOut(3000);
            // The 3-second timeout keeps a stalled poll from outlasting the next 6-second
            // interval.
            Gdx.net.sendHttpRequest(req, new RivalsRefreshListener(this));
            this.pollTimer = 0.0F;
        }
    }

    public final void advanceAll(float delta) {
        for(int i = 0; i < this.competitors.length; ++i) {
            // finished is read before update, so the finish time is stored only on the frame where
            // the score first reaches the target; setSpeed keeps the level screen's elapsed time,
            // which the tie rule below compares.
            boolean finished = this.competitors[i].getScore() >= this.targetScore;
            this.competitors[i].update(delta);
            if (!finished && this.competitors[i].getScore() == this.targetScore) {
                this.competitors[i].setSpeed(LevelScreen3.getInstance().elapsedTime);
            }
        }

        // Bubble sort of the ranking by score, the last place is only moved while below the target
        for(int i = 0; i < this.order.size; ++i) {
            for(int j = 0; j < this.order.size - 1; ++j) {
                int a = this.order.get(j + 1);
                int b = this.order.get(j);
                Competitor ca = this.getCompetitor(a);
                Competitor cb = this.getCompetitor(b);
                // Skips the pair whose upper slot is first place once that competitor has reached
                // the target, so a finished leader is never displaced.
                if (j + 1 != this.order.size - 1 || ca.getScore() < this.targetScore) {
                    // Tie rule: both are at the target with equal whole-second finish times, away
                    // from the top slot. They swap only when the lower one is index 0 and the
                    // times differ by at most 0.5 s, moving index 0 up; afterwards index 0 sits
                    // above and no swap back happens.
                    if (j + 1 < this.order.size - 1 && ca.getScore() == cb.getScore() && ca.getScore() >= this.targetScore && (int)ca.getSpeed() == (int)cb.getSpeed()) {
                        if (b == 0 && Math.abs(ca.getSpeed() - cb.getSpeed()) <= 0.5F) {
                            this.order.set(j, a);
                            this.order.set(j + 1, b);
                        }
                    } else if (this.getCompetitor(a).getScore() < this.getCompetitor(b).getScore()) {
                        this.order.set(j, a);
                        this.order.set(j + 1, b);
                    }
                }
            }
        }

    }

    public static final class RivalsRequest {
        /**
         * 0 while pending; the response listener sets 1 on success and 2 on failure.
         */
        public int state = 0;

        public RivalsRequest(int mode) {
            // Makes sure the singleton exists before the listener fills its levels list.
            RivalManager.getInstance();
            Integer[] levels = new Integer[2];
            levels[0] = 0;
            levels[1] = 0;
            Net.HttpRequest req = new Net.HttpRequest("POST");
            req.setUrl("https://game-server.example/planet/pvp/rivals");
            req.setHeader("Content-Type", "application/json");
            JsonBuilder request = new JsonBuilder();
            // mode is sent as the "level" field, along with a "players" array of two zeros.
            request.writeValue(mode, "level");
            request.writeArray("players", levels);
            req.setContent(request.finish());
            req.setTimeOut(20000);
            Gdx.net.sendHttpRequest(req, new RivalsResponseListener(this));
        }
    }
}
