/*
 * Runs a room session as an integer state that update polls each frame, acting only in states 4, 5
 * and 6. State 4 posts the credentials for room data and moves to 3 while a PlayerListListener
 * handles the reply. State 5 counts timer down into 6, which posts the credentials plus
 * updateParams and moves to 7 for a ParamsListener. exitRoom posts the credentials and ends in
 * state 9 on every outcome. libGDX runs these callbacks on a network thread.
 */
package app.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

import java.util.HashMap;

import app.util.JsonBuilder;
import app.util.SeededRandom;

public final class RoomClient
{
    public final RoomParams params;

    public JsonBuilder.JsonFieldFiller updateParams;

    public int state;
    public float timer;

    public int roomId;
    public int playerId;
    public int password;

    public SeededRandom builder;

    public HashMap<Integer, PlayerSlot> players;

    {
        // The initializer runs before the constructor body, so each client starts in state 0,
        // where update does nothing.
        builder = new SeededRandom();
        players = new HashMap<>();
        state = 0;
    }

    public RoomClient(RoomParams params)
    {
        this.params = params;
    }

    public final void update(float delta)
    {
        switch (state)
        {
            case 4: // send request to roomData
            {
                HttpRequest request = new HttpRequest(HttpMethods.POST);
                request.setUrl("https://server.rooms.example/rooms/roomData");
                request.setHeader("Content-Type", "application/json");
                JsonBuilder json = new JsonBuilder();
                json.writeValue(roomId, "roomId");
                json.writeValue(playerId, "playerId");
                json.writeValue(password, "password");
                request.setContent(json.finish());
                // Room data gets a 20-second timeout, while parameter updates get 2 seconds.
                request.setTimeOut(20_000);

                Gdx.net.sendHttpRequest(request, new PlayerListListener(this));
                // State leaves 4 straight after sending, so the next update does not post the
                // request again.
                state = 3;
            } break;

            case 5: // count down until the next parameter update
            {
                timer -= delta;
                // Testing <= 0 lets a delta that overshoots zero still trigger the update. Whoever
                // enters state 5 must set timer first.
                if (timer <= 0) state = 6;
            } break;

            case 6: // send the current parameters
            {
                HttpRequest request = new HttpRequest(HttpMethods.POST);
                request.setUrl("https://server.rooms.example/rooms/updateParams");
                request.setHeader("Content-Type", "application/json");
                JsonBuilder json = new JsonBuilder();
                json.writeValue(roomId, "roomId");
                json.writeValue(playerId, "playerId");
                json.writeValue(password, "password");

                // The nested params object is filled by the updateParams callback, so it must be
                // assigned before state 6 runs.
                json.writeObject("params", updateParams);

                request.setContent(json.finish());
                request.setTimeOut(2000);

                Gdx.net.sendHttpRequest(request, new ParamsListener(this));
                state = 7;

            } break;
        }
    }

    public final void exitRoom()
    {
        HttpRequest request = new HttpRequest(HttpMethods.POST);
        request.setUrl("https://server.rooms.example/rooms/exit");
        request.setHeader("Content-Type", "application/json");
        JsonBuilder json = new JsonBuilder();
        json.writeValue(roomId, "roomId");
        json.writeValue(playerId, "playerId");
        json.writeValue(password, "password");

        request.setContent(json.finish());

        Gdx.net.sendHttpRequest(request, new HttpResponseListener()
        {
            @Override
            public final void cancelled()
            {
                // Cancellation is routed through failed, so it also ends in state 9.
                failed(null);
            }

            @Override
            public final void failed(Throwable t)
            {
                state = 9; // exited
            }

            @Override
            public final void handleHttpResponse(HttpResponse httpResponse)
            {
                // A non-200 reply also ends in state 9, so exit is treated as done whatever the
                // server answers.
                if (httpResponse.getStatus().getStatusCode() == 200)
                    state = 9; // exited
                else failed(null);
            }
        });
    }
}
