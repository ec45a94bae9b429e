/*
 * Handles the reply to the room sign-up that PvpTournamentHandler.joinRoom sends. On HTTP 200 it
 * stores the room id, player id and password in the handler's static fields and in preferences,
 * then creates fresh standings for this player. It sets TOKENS_ID to 200, moves to state 3 and
 * sends the first params update at once. A failure, a cancellation or any other status resets the
 * state to 0, so the next joinRoom call signs up again.
 */
package app.room;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.zentafen.three.game.MatchGame;

public final class JoinRoomListener
implements Net.HttpResponseListener {
    public JoinRoomListener() {
    }

    @Override
    public final void cancelled() {
        PvpTournamentHandler.state = 0;
    }

    @Override
    public final void failed(Throwable throwable) {
        PvpTournamentHandler.state = 0;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            String string = httpResponse.getResultAsString();
            JsonReader jsonReader = new JsonReader();
            JsonValue jsonValue = jsonReader.parse(string);
            PvpTournamentHandler.roomId = jsonValue.getInt("roomId");
            PvpTournamentHandler.playerId = jsonValue.getInt("playerId");
            PvpTournamentHandler.password = jsonValue.getInt("password");
            PvpTournamentHandler.saveRoomState();
            PvpTournamentHandler.saveState();
            PvpTournamentHandler.standings = new TournamentStandings(PvpTournamentHandler.playerId);
            MatchGame.getPreferences().putInteger("TOKENS_ID", 200).flush();
            PvpTournamentHandler.state = 3;
            // updateParams sees state 3 and moves it to 4.
            PvpTournamentHandler.updateParams(null);
            return;
        }
        PvpTournamentHandler.state = 0;
    }
}
