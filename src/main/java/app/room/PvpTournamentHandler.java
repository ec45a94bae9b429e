/*
 * Static state machine for the local player's PvP tournament room, driven by joinRoom and by the
 * HTTP listeners. joinRoom signs up when idle, sends a params update while joined, and leaves the
 * room once finished. Room credentials and state are written to preferences. The states set in
 * this document are: 0 idle, 1 signing up, 3 joined, 4 or 7 update in flight, 6 playing, 8 time
 * over, 9 exit sent, 10 exit failed.
 */
package app.room;

import app.bridge.InventoryTracker;
import physics.Physics;
import app.experiment.ExperimentHandler;
import app.input.DailyResetTimer;
import app.leaderboard.GameBootTask;
import app.util.OneArgCallback;
import app.util.JsonBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import java.io.IOException;

public final class PvpTournamentHandler {
    /**
     * Sends the local token count as "tokens" unless remainingTime is -10000 or lower; a
     * remainingTime of -5000 still sends it, and with no timer yet tokens are always sent.
     */
    public static JsonBuilder.JsonFieldFiller paramsFiller = new JsonBuilder.JsonFieldFiller(){

        @Override
        public final void fillFields(JsonBuilder jsonBuilder) {
            DailyResetTimer dailyResetTimer = standings.timer;
            if (dailyResetTimer == null || dailyResetTimer.remainingTime(MatchGame.instance.refreshTimer(500L)) > -10000L) {
                jsonBuilder.writeValue(InventoryTracker.getItemCount("TOKENS_ID"), "tokens");
            }
        }
    };
    public static TournamentStandings standings;
    public static int roomId;
    public static int playerId;
    public static int password;
    public static int state;

    /**
     * In state 0 it posts a sign-up with DEFAULT_SETTINGS and the player's profile and moves to 1.
     * In state 3 or 6 it sends a params update. In state 8 it exits the room and drops to 0 when
     * the rank earns no reward. Every other state is ignored.
     */
    public static void joinRoom() {
        int n = state;
        if (n != 0) {
            if (n != 3 && n != 6) {
                if (n != 8) {
                    return;
                }
                PvpTournamentHandler.exitRoom();
                // When a reward is due, the state stays at 9, the value exitRoom set.
                if (standings.rewards() != null) return;
                {
                    state = 0;
                    return;
                }
            }
            PvpTournamentHandler.updateParams(null);
            return;
        }
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl("https://api.puzzle-backend.example/rooms/signToRoom");
        httpRequest.setHeader("Content-Type", "application/json");
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.writeObject("roomSettings", TournamentStandings.DEFAULT_SETTINGS);
        try {
            jsonBuilder.json.object("playerProfile");
            // The local profile is sent as type 0, while PlayerListListener downloads avatars only
            // for profiles of type 1.
            jsonBuilder.writeValue(0, "type");
            jsonBuilder.writeValue(UserContestant.getUserAvatarPicRegion(), "url");
            jsonBuilder.writeValue(Physics.getPlayerName(), "name");
            jsonBuilder.json.pop();
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        httpRequest.setContent(jsonBuilder.finish());
        httpRequest.setTimeOut(20000);
        Gdx.net.sendHttpRequest(httpRequest, new JoinRoomListener());
        state = 1;
    }

    /**
     * Clears the standings and credentials, saves the idle state and credentials, then runs
     * GameBootTask 22 on a new thread.
     */
    public static void reset() {
        standings = null;
        password = -1;
        roomId = -1;
        playerId = -1;
        state = 0;
        PvpTournamentHandler.saveRoomState();
        PvpTournamentHandler.saveState();
        new Thread((Runnable)new GameBootTask(22)).start();
    }

    /**
     * Sends an update only in state 6; in any other state the callback is never called.
     */
    public static void resumeUpdate(OneArgCallback callback) {
        if (state == 6) {
            PvpTournamentHandler.updateParams(callback);
        }
    }

    public static boolean isTournamentActive() {
        // Requires the experiment flag pvp_tournament_is_active, which defaults to false, and a
        // current level above 5.
        return (Boolean)ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "pvp_tournament_is_active") && MatchGame.getGameData().currentLevel > 5;
    }

    /**
     * States 6 through 10 count as playing, so the finished states 8 to 10 are included.
     */
    public static boolean isPlaying() {
        int n = state;
        if (n != 6 && n != 7 && n != 8 && n != 9 && n != 10) {
            return false;
        }
        return true;
    }

    public static boolean isFinished() {
        int n = state;
        if (n != 8 && n != 9 && n != 10) {
            return false;
        }
        return true;
    }

    public static void saveRoomState() {
        MatchGame.getPreferences().putInteger("PVPTournamentHandler_ROOM_ID_KEY", roomId).putInteger("PVPTournamentHandler_LOCAL_PLAYER_ID_KEY", playerId).putInteger("PVPTournamentHandler_LOCAL_PLAYER_PASSWORD_KEY", password).flush();
    }

    /**
     * Only the state is saved here; the credentials need saveRoomState.
     */
    public static void saveState() {
        MatchGame.getPreferences().putInteger("PVPTournamentHandler_STATE_KEY", state).flush();
    }

    /**
     * Posts the credentials to the exit endpoint and sets state 9 at once. On success the current
     * state is saved; a failure or a cancellation sets 10 and saves that.
     */
    public static void exitRoom() {
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl("https://api.puzzle-backend.example/rooms/exit");
        httpRequest.setHeader("Content-Type", "application/json");
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.writeValue(roomId, "roomId");
        jsonBuilder.writeValue(playerId, "playerId");
        jsonBuilder.writeValue(password, "password");
        httpRequest.setContent(jsonBuilder.finish());
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener(){

            @Override
            public final void cancelled() {
                this.failed(null);
            }

            @Override
            public final void failed(Throwable throwable) {
                state = 10;
                PvpTournamentHandler.saveState();
            }

            @Override
            public final void handleHttpResponse(Net.HttpResponse httpResponse) {
                if (httpResponse.getStatus().getStatusCode() == 200) {
                    PvpTournamentHandler.saveState();
                    return;
                }
                this.failed(null);
            }
        });
        state = 9;
    }

    /**
     * Sends the credentials plus paramsFiller's fields with a 5-second timeout. The state moves
     * from 3 to 4, or from anything else to 7; UpdateParamsListener.failed uses the value 4 to
     * fall back to 3 instead of 6.
     */
    public static void updateParams(OneArgCallback callback) {
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl("https://api.puzzle-backend.example/rooms/updateParams");
        httpRequest.setHeader("Content-Type", "application/json");
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.writeValue(roomId, "roomId");
        jsonBuilder.writeValue(playerId, "playerId");
        jsonBuilder.writeValue(password, "password");
        jsonBuilder.writeObject("params", paramsFiller);
        httpRequest.setContent(jsonBuilder.finish());
        httpRequest.setTimeOut(5000);
        Gdx.net.sendHttpRequest(httpRequest, new UpdateParamsListener(callback));
        if (state == 3) {
            state = 4;
            return;
        }
        state = 7;
    }
}
