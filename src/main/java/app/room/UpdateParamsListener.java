/*
 * Handles the reply to PvpTournamentHandler.updateParams. On HTTP 200 it rebuilds the end timer
 * from the server's start and current times, merges the players into the standings, and saves
 * state 6 and the end time. Once no time remains, it closes the tournament. An error body flagged
 * wrongConnectionInput posts GameBootTask 23; any other failure rolls the state back and reports
 * false to the callback.
 */
package app.room;

import app.bridge.StringTask;
import app.input.DailyResetTimer;
import app.leaderboard.CallbackRunnable;
import app.leaderboard.GameBootTask;
import app.util.OneArgCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;

public final class UpdateParamsListener
implements Net.HttpResponseListener {
    public final OneArgCallback callback;

    public UpdateParamsListener(OneArgCallback updateCallback) {
        this.callback = updateCallback;
    }

    @Override
    public final void cancelled() {
        this.failed(null);
    }

    /**
     * State 4 marks the first update after joining, so a failure returns it to 3; any other state
     * goes to 6.
     */
    @Override
    public final void failed(Throwable throwable) {
        if (PvpTournamentHandler.state == 4) {
            PvpTournamentHandler.state = 3;
        } else {
            PvpTournamentHandler.state = 6;
        }
        if (this.callback != null) {
            // On failure the callback is called directly, whereas on success it is posted through
            // Gdx.app.postRunnable.
            this.callback.invoke(Boolean.FALSE);
        }
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            String string = httpResponse.getResultAsString();
            JsonValue jsonValue = new JsonReader().parse(string);
            long l = jsonValue.getLong("startTime");
            // a tournament runs for 48 hours after its start time
            long l2 = Math.max(0L, 172800000L - (jsonValue.getLong("nowTime") - l));
            PvpTournamentHandler.standings.timer = new DailyResetTimer(MatchGame.instance.refreshTimer(500L), l2);
            PvpTournamentHandler.standings.readPlayers(jsonValue);
            PvpTournamentHandler.state = 6;
            MatchGame.getPreferences().putString("PVPTournamentHandler_END_TIME_KEY", PvpTournamentHandler.standings.timer.toString()).flush();
            PvpTournamentHandler.saveState();
            new Thread((Runnable)new StringTask(string, 10)).start();
            // With no time left the state goes from 6 to 8 and is saved, then exitRoom moves it to
            // 9.
            if (l2 <= 0L) {
                PvpTournamentHandler.state = 8;
                PvpTournamentHandler.saveState();
                PvpTournamentHandler.exitRoom();
            }
            OneArgCallback oneArgCallback = this.callback;
            if (oneArgCallback != null) {
                Gdx.app.postRunnable((Runnable)new CallbackRunnable(oneArgCallback, 1));
            }
        } else {
            String string = httpResponse.getResultAsString();
            // An error body is parsed as JSON before the wrongConnectionInput check.
            JsonValue jsonValue = new JsonReader().parse(string);
            if (jsonValue.has("wrongConnectionInput")) {
                Gdx.app.postRunnable((Runnable)new GameBootTask(23));
                return;
            }
            this.failed(null);
        }
    }
}
