/*
 * Handles the HTTP reply for a real leaderboard contest and writes the result into the
 * RealLeaderboardContest it was built with. A 200 reply is parsed as JSON: it sets the reset timer
 * from a seven-day window, adds unseen players, applies each player's timed params, rescores
 * contestants by stars and sorts them, then saves state and hands the raw JSON to a StringTask
 * thread. Other replies either post a DeferredAction3 or go to failed(), which cancelled() also
 * uses and which only moves the contest state.
 */
package app.leaderboard;

import app.bridge.StringTask;
import app.input.DailyResetTimer;
import app.leaderboard2.Leaderboard;
import app.popup.DeferredAction3;
import app.contest2.ContestEntry;
import app.room.AvatarConfig;
import app.room.PlayerSlot;
import app.room.TimedValue;
import app.util.OneArgCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;

import java.util.Collections;
import java.util.Iterator;

public final class LeaderboardContestListener implements Net.HttpResponseListener {
    public final RealLeaderboardContest contest;
    public final OneArgCallback callback;

    public LeaderboardContestListener(RealLeaderboardContest realLeaderboardContest) {
        this.contest = realLeaderboardContest;
        this.callback = null;
    }

    @Override
    public final void cancelled() {
        failed((Throwable) null);
    }

    @Override
    public final void failed(Throwable th) {
        // A failure moves state 4 to 3 and any other state to 6.
        if (this.contest.state == 4) {
            this.contest.state = 3;
        } else {
            this.contest.state = 6;
        }
        if (this.callback != null) {
            this.callback.invoke(false);
        }
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            String json = httpResponse.getResultAsString();
            JsonValue jv = new JsonReader().parse(json);
            // 604800000 ms is seven days. For example, if nowTime minus startTime is two days
            // (172800000), 432000000 ms remain; a start more than seven days back is clamped to 0.
            long duration = 604800000 - (jv.getLong("nowTime") - jv.getLong("startTime"));
            if (duration < 0) {
                duration = 0;
            }
            this.contest.resetTimer = new DailyResetTimer(MatchGame.instance.refreshTimer(500L), duration);
            RealLeaderboardContest realLeaderboardContest = this.contest;
            JsonValue playerValue = jv.getChild("players");
            // Players are walked as a sibling chain; each id is added only the first time it
            // appears, while its params are applied on every reply.
            while (playerValue != null) {
                int playerId = playerValue.getInt("id");
                if (!realLeaderboardContest.playersById.containsKey(playerId)) {
                    // getChild returns the first member of profile, so its parent is the profile
                    // object itself.
                    JsonValue profile = playerValue.getChild("profile").parent;
                    int avatarType = profile.getInt("type");
                    String name = profile.getString("name");
                    String url = profile.getString("url");
                    PlayerSlot slot = new PlayerSlot(playerId, new AvatarConfig(name, avatarType, url));
                    Leaderboard.EntryContestant contestant = new Leaderboard.EntryContestant(slot);
                    ContestEntry entry = new ContestEntry(contestant, 0);
                    realLeaderboardContest.contestants.add(entry);
                    realLeaderboardContest.playersById.put(playerId, contestant);
                }
                JsonValue entryValue = playerValue.getChild("params");
                PlayerSlot playerSlot = realLeaderboardContest.playersById.get(playerId).data;
                while (entryValue != null) {
                    String type = entryValue.name();
                    long changeDate = 0;
                    Object entryValueValue = null;
                    int i = 0;
                    JsonValue child = entryValue.child;
                    // Each param is read as exactly two members: the one named value holds the
                    // payload and the other is read as a long change date, in either order.
                    // Numbers are stored as Float, which the stars cast below expects.
                    while (i < 2) {
                        if (child.name().equals("value")) {
                            if (child.isNumber()) {
                                entryValueValue = Float.valueOf(child.asFloat());
                            } else if (child.isString()) {
                                entryValueValue = child.asString();
                            } else if (child.isBoolean()) {
                                entryValueValue = Boolean.valueOf(child.asBoolean());
                            } else if (child.isLong()) {
                                entryValueValue = Long.valueOf(child.asLong());
                            }
                        } else {
                            changeDate = child.asLong();
                        }
                        i++;
                        child = child.next;
                    }
                    playerSlot.putValue(entryValueValue, type, changeDate);
                    entryValue = entryValue.next;
                }
                // All contestants are rescored and resorted after each player, with a missing
                // stars entry counting as 0, so the list is in order once the loop ends.
                Iterator<ContestEntry> it = realLeaderboardContest.contestants.iterator();
                while (it.hasNext()) {
                    ContestEntry entry2 = it.next();
                    TimedValue timedValue = ((Leaderboard.EntryContestant) entry2.getContestant()).data.getEntry("stars");
                    entry2.setScore((Integer) (timedValue != null ? ((Float) timedValue.value).intValue() : 0));
                }
                Collections.sort(realLeaderboardContest.contestants, RealLeaderboardContest.starsComparator);
                playerValue = playerValue.next();
            }
            // State 6 and the timer's end time are saved first; if the window has already run out,
            // the state then moves to 8, is saved again and the room is left.
            this.contest.state = 6;
            MatchGame.getPreferences().putString("RealLeaderBoardContest_END_TIME_KEY", this.contest.resetTimer.toString()).flush();
            this.contest.saveState();
            new Thread(new StringTask(json, 8)).start();
            if (duration <= 0) {
                this.contest.state = 8;
                this.contest.saveState();
                this.contest.exitRoom();
            }
            if (this.callback != null) {
                // The callback is posted rather than called directly, so it runs on the render
                // thread.
                Gdx.app.postRunnable(new CallbackRunnable(this.callback, 0));
            }
        } else if (new JsonReader().parse(httpResponse.getResultAsString()).has("wrongConnectionInput")) {
            Gdx.app.postRunnable(new DeferredAction3(this, 16));
        } else {
            failed((Throwable) null);
        }
    }
}
