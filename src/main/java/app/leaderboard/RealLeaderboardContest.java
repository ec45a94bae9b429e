/*
 * Runs the contest on a server through an integer state machine and Gdx.net HTTP calls. joinRoom
 * signs into a room and stores roomId, playerId and password. sendUpdateParams posts the player's
 * stars, and LeaderboardContestListener handles the reply. exitRoom leaves the room once the
 * contest has finished. Stars are kept in preferences and copied into the local entry. contestants
 * is sorted ascending with starsComparator, so ranks count from the end of the list. The
 * credentials and state are saved to preferences, and reset clears them after a reward placement.
 * Listener callbacks run on the network thread, not the render thread.
 */
package app.leaderboard;

import app.contest2.ContestEntry;
import app.contest2.ContestantInfo;
import app.contest2.RewardTable;
import app.input.DailyResetTimer;
import app.leaderboard2.Leaderboard;
import physics.Physics;
import app.popup.DeferredAction2;
import app.room.RoomParams;
import app.room.TimedValue;
import app.util.JsonBuilder;
import app.util.PooledBundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.velnedex.vanEvents.ItemTransactionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class RealLeaderboardContest implements Contest {
    public static final RoomParams roomSettings = new RoomParams("planet_real_leaderboard_v_0", false, 1, 1000, 604800000, 259200000);
    // orders by stars, ties broken by who reached them first
    public static final Comparator starsComparator = new Comparator() {
        // Sorts ascending, best last. It returns 1 when the first entry has more whole stars, or
        // equal stars with an earlier timestamp; 0 when neither has stars, or stars and timestamps
        // are both equal; and -1 otherwise. For example, 10 stars at time 100 against 10 stars at
        // time 200 gives 1. Entries without a "stars" value sort first.
        public int compare(Object o1, Object o2) {
            ContestEntry first = (ContestEntry) o1;
            ContestEntry second = (ContestEntry) o2;
            TimedValue firstStars = ((Leaderboard.EntryContestant) first.getContestant()).data.getEntry("stars");
            TimedValue secondStars = ((Leaderboard.EntryContestant) second.getContestant()).data.getEntry("stars");
            if (firstStars != null && (secondStars == null || ((Float) firstStars.value).intValue() > ((Float) secondStars.value).intValue() || (((Float) firstStars.value).intValue() == ((Float) secondStars.value).intValue() && firstStars.timestamp < secondStars.timestamp))) {
                return 1;
            }
            if (secondStars == null || (firstStars != null && (((Float) secondStars.value).intValue() <= ((Float) firstStars.value).intValue() && (((Float) secondStars.value).intValue() != ((Float) firstStars.value).intValue() || secondStars.timestamp >= firstStars.timestamp)))) {
                return 0;
            }
            return -1;
        }
    };
    public DailyResetTimer resetTimer;
    public int roomId;
    public int playerId;
    public int password;
    /**
     * Writes stars only while there is no timer or until 10 seconds after it expires
     * (remainingTime > -10000). After that the params object goes out empty. addStars uses the
     * same grace period.
     */
    public JsonBuilder.JsonFieldFiller paramsFiller = new JsonBuilder.JsonFieldFiller() {
        public void fillFields(JsonBuilder jsonBuilder) {
            if (RealLeaderboardContest.this.resetTimer == null || RealLeaderboardContest.this.resetTimer.remainingTime(MatchGame.instance.refreshTimer(500L)) > -10000) {
                jsonBuilder.writeValue(MatchGame.getPreferences().getInteger("RealLeaderBoardContest_STARS_PREFS_KEY", 0), "stars");
            }
        }
    };
    /**
     * Values handled here: 0 join due, 1 join sent, 3 joined with first update due, 4 first update
     * sent, 6 update due, 7 later update sent, 8 finished with exit due, 9 exit sent, 10 exit
     * done. This class itself never assigns 6 or 8.
     */
    public int state = 0;
    public PlaceholderContestant placeholderContestant = new PlaceholderContestant();
    public HashMap<Integer, Leaderboard.EntryContestant> playersById = new HashMap<>();
    public ArrayList<ContestEntry> contestants = new ArrayList<>();

    /**
     * Uses the same mapping as the ascending sort: i = 1 is the last, best entry. 0 or any
     * position outside the list gives the placeholder.
     */
    public ContestantInfo getContestant(int i) {
        int index = this.contestants.size() - i;
        if (index >= 0 && index < this.contestants.size()) {
            return this.contestants.get(index).getContestant();
        }
        return this.placeholderContestant;
    }

    /**
     * In state 8, a player outside the top three is put back to 0 right after exitRoom has set 9,
     * so the exit callback then finds state 0 and changes nothing. The next update then joins a
     * new room.
     */
    public void updateState() {
        int i = this.state;
        if (i == 0) {
            joinRoom();
        } else if (i == 3 || i == 6) {
            sendUpdateParams();
        } else if (i == 8) {
            exitRoom();
            if (getCurrentReward() == null) {
                this.state = 0;
            }
        }
    }

    /**
     * Grants the tier table for the current rank, if any. reset then drops the room so the next
     * contest joins a fresh one.
     */
    public void onPlacement(ItemTransactionEvent.Placement placement) {
        RewardTable currentReward = getCurrentReward();
        if (currentReward != null) {
            currentReward.award(placement);
        }
        reset();
    }

    /**
     * The preference total is the source of truth. The local entry's score and its "stars" value
     * are set from it, but the timestamp is not. The list is then re-sorted so getRank sees the
     * new total. Unlike the local contest, the sign of i is not checked and no update is sent
     * here.
     */
    public void addStars(int i) {
        if (!isFinished() && (this.resetTimer == null || this.resetTimer.remainingTime(MatchGame.instance.refreshTimer(500L)) > -10000)) {
            MatchGame.getPreferences().putInteger("RealLeaderBoardContest_STARS_PREFS_KEY", MatchGame.getPreferences().getInteger("RealLeaderBoardContest_STARS_PREFS_KEY", 0) + i).flush();
            ContestEntry localContestant = getLocalContestant();
            if (localContestant != null) {
                localContestant.setScore(MatchGame.getPreferences().getInteger("RealLeaderBoardContest_STARS_PREFS_KEY", 0));
                TimedValue timedValue = ((Leaderboard.EntryContestant) localContestant.getContestant()).data.getEntry("stars");
                if (timedValue != null) {
                    timedValue.value = (float) MatchGame.getPreferences().getInteger("RealLeaderBoardContest_STARS_PREFS_KEY", 0);
                }
                Collections.sort(this.contestants, starsComparator);
            }
            System.out.println("stop");
        }
    }

    /**
     * Saves -1 credentials with state 0 before starting DeferredAction2 on a new thread, so a
     * restart also begins with a new join.
     */
    public void reset() {
        this.playerId = -1;
        this.roomId = -1;
        this.password = -1;
        this.state = 0;
        saveRoomPrefs();
        saveState();
        new Thread(new DeferredAction2(29)).start();
    }

    /**
     * With 1000 entries, a player at index 997 has rank 3. A player not found, for example before
     * the join response, gets 1000, which getCurrentReward treats as no reward.
     */
    public int getRank() {
        for (int i = 0; i < this.contestants.size(); i++) {
            if (((Leaderboard.EntryContestant) this.contestants.get(i).getContestant()).data.id == this.playerId) {
                return this.contestants.size() - i;
            }
        }
        return 1000;
    }

    public boolean isFinished() {
        switch (this.state) {
            case 8:
            case 9:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * Requires resetTimer to be set. A negative remaining time is clamped to 0.
     */
    public long getTimeLeft() {
        return Math.max(0L, this.resetTimer.remainingTime(MatchGame.instance.refreshTimer(500L)));
    }

    public ContestEntry getLocalContestant() {
        for (int i = 0; i < this.contestants.size(); i++) {
            if (((Leaderboard.EntryContestant) this.contestants.get(i).getContestant()).data.id == this.playerId) {
                return this.contestants.get(i);
            }
        }
        return null;
    }

    /**
     * Unlike the local contest, a rank of 1 to 3 returns its table even while the contest is still
     * running.
     */
    public RewardTable getCurrentReward() {
        int rank = getRank();
        if (rank <= 3) {
            if (rank == 1) {
                return ContestManager.rewardsTier1;
            }
            if (rank == 2) {
                return ContestManager.rewardsTier2;
            }
            if (rank == 3) {
                return ContestManager.rewardsTier3;
            }
        }
        return null;
    }

    public void onTimerFinished() {
        updateState();
    }

    public ArrayList<ContestEntry> getContestants() {
        return this.contestants;
    }

    /**
     * Sends the stored credentials to leave the room. Both the response and the failure callbacks
     * move state from 9 to 10.
     */
    public void exitRoom() {
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl("https://backend.example/rooms/exit");
        httpRequest.setHeader("Content-Type", "application/json");
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.writeValue(this.roomId, "roomId");
        jsonBuilder.writeValue(this.playerId, "playerId");
        jsonBuilder.writeValue(this.password, "password");
        httpRequest.setContent(jsonBuilder.finish());
        // State 9 is set before sending. Success and every failure both end in 10 while the state
        // is still 9, so refresh never retries the exit.
        this.state = 9;
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void cancelled() {
                failed((Throwable) null);
            }

            // Acts only while still in 9, so a state changed in the meantime, such as 0 set by
            // updateState or reset, is not overwritten.
            public void failed(Throwable t) {
                if (RealLeaderboardContest.this.state == 9) {
                    RealLeaderboardContest.this.state = 10;
                    RealLeaderboardContest.this.saveState();
                }
            }

            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Any status other than 200 goes through failed and also ends in 10.
                if (httpResponse.getStatus().getStatusCode() == 200 && RealLeaderboardContest.this.state == 9) {
                    RealLeaderboardContest.this.state = 10;
                    RealLeaderboardContest.this.saveState();
                    return;
                }
                failed((Throwable) null);
            }
        });
    }

    /**
     * If building the profile throws IOException, it is only printed, and the request is still
     * sent.
     */
    public void joinRoom() {
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl("https://backend.example/rooms/signToRoom");
        httpRequest.setHeader("Content-Type", "application/json");
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.writeObject("roomSettings", roomSettings);
        try {
            jsonBuilder.json.object("playerProfile");
            jsonBuilder.writeValue(0, "type");
            jsonBuilder.writeValue(UserContestant.getUserAvatarPicRegion(), "url");
            jsonBuilder.writeValue(Physics.getPlayerName(), "name");
            jsonBuilder.json.pop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        httpRequest.setContent(jsonBuilder.finish());
        // Joining allows 20 seconds, while parameter updates allow 5.
        httpRequest.setTimeOut(20000);
        PooledBundle bundle = PooledBundle.obtain();
        MatchGame.trackEventWithParams("send_sign_real_lb", bundle);
        // State 1 is set before sending, so refresh sends nothing while the join is pending.
        this.state = 1;
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            public void cancelled() {
                failed((Throwable) null);
            }

            // A failed or cancelled join goes back to 0 without saving it, and GameBootTask(0) is
            // posted to the render thread.
            public void failed(Throwable t) {
                RealLeaderboardContest.this.state = 0;
                Gdx.app.postRunnable(new GameBootTask(0));
            }

            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    String resultAsString = httpResponse.getResultAsString();
                    JsonValue parse = new JsonReader().parse(resultAsString);
                    // On success, stars restart at 0 for the new room and state 3 is saved with
                    // the credentials. The first update is then sent at once, which moves the
                    // state to 4.
                    RealLeaderboardContest.this.roomId = parse.getInt("roomId");
                    RealLeaderboardContest.this.playerId = parse.getInt("playerId");
                    RealLeaderboardContest.this.password = parse.getInt("password");
                    MatchGame.getPreferences().putInteger("RealLeaderBoardContest_STARS_PREFS_KEY", 0).flush();
                    RealLeaderboardContest.this.state = 3;
                    RealLeaderboardContest.this.saveRoomPrefs();
                    RealLeaderboardContest.this.saveState();
                    RealLeaderboardContest.this.sendUpdateParams();
                } else {
                    failed((Throwable) null);
                }
            }
        });
    }

    public void sendUpdateParams() {
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl("https://backend.example/rooms/updateParams");
        httpRequest.setHeader("Content-Type", "application/json");
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.writeValue(this.roomId, "roomId");
        jsonBuilder.writeValue(this.playerId, "playerId");
        jsonBuilder.writeValue(this.password, "password");
        jsonBuilder.writeObject("params", this.paramsFiller);
        httpRequest.setContent(jsonBuilder.finish());
        httpRequest.setTimeOut(5000);
        // The first update after a join goes from 3 to 4. Any other call ends in 7, including one
        // made from 6 or 8.
        if (this.state == 3) {
            this.state = 4;
        } else {
            this.state = 7;
        }
        Gdx.net.sendHttpRequest(httpRequest, new LeaderboardContestListener(this));
    }

    public void refresh() {
        int i = this.state;
        boolean sending = false;
        // Nothing is sent while an update is in flight or before the join has completed. A
        // finished contest only sends its exit from 8; states 9 and 10 do nothing.
        if (i == 4 || i == 7 || i == 0 || i == 1) {
            sending = true;
        }
        if (!sending) {
            if (!isFinished()) {
                sendUpdateParams();
            } else if (this.state == 8) {
                exitRoom();
            }
        }
    }

    /**
     * Uses the same preference keys that hold the room credentials. Both save methods flush at
     * once.
     */
    public void saveRoomPrefs() {
        MatchGame.getPreferences().putInteger("RealLeaderBoardContest_ROOM_ID_KEY", this.roomId).putInteger("RealLeaderBoardContest_LOCAL_PLAYER_ID_KEY", this.playerId).putInteger("RealLeaderBoardContest_LOCAL_PLAYER_PASSWORD_KEY", this.password).flush();
    }

    public void saveState() {
        MatchGame.getPreferences().putInteger("RealLeaderBoardContest_STATE_KEY", this.state).flush();
    }

    /**
     * Returned for positions outside contestants, with fixed id, name and region keys. It writes
     * no JSON fields.
     */
    public static final class PlaceholderContestant implements ContestantInfo {
        public void fillFields(JsonBuilder jsonBuilder) {
        }

        public String getId() {
            return "waiting";
        }

        public String getName() {
            return "Unknown";
        }

        public String getRegion() {
            return "question_mark";
        }
    }
}
