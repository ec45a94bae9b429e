/*
 * Handles the reply to a RoomClient's setup request. On HTTP 200 it copies roomId, playerId and
 * password into the room, seeds room.builder with randomSeed, and moves the room to state 4. A
 * failure, a cancellation or any other status sets state 2 instead.
 */
package app.room;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public final class RoomSetupListener
implements Net.HttpResponseListener {
    public final RoomClient room;

    public RoomSetupListener(RoomClient roomClient) {
        this.room = roomClient;
    }

    @Override
    public final void cancelled() {
        this.failed(null);
    }

    @Override
    public final void failed(Throwable throwable) {
        this.room.state = 2;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            String string = httpResponse.getResultAsString();
            JsonValue jsonValue = new JsonReader().parse(string);
            this.room.roomId = jsonValue.getInt("roomId");
            this.room.playerId = jsonValue.getInt("playerId");
            this.room.password = jsonValue.getInt("password");
            this.room.builder.setSeed(jsonValue.getInt("randomSeed"));
            this.room.state = 4;
            return;
        }
        this.failed(null);
    }
}
