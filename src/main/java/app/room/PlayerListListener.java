/*
 * Handles a poll of a room's player list. It first reads whether the match has started, then
 * reconciles the room's players map with the ids in the reply. Ids no longer listed are dropped,
 * and each new id gets a PlayerSlot built from its profile; a type-1 profile also starts an avatar
 * download. The map is replaced by a new HashMap, and only when a player joined or left.
 */
package app.room;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;

public final class PlayerListListener
implements Net.HttpResponseListener {
    public final RoomClient room;

    public PlayerListListener(RoomClient roomClient) {
        this.room = roomClient;
    }

    @Override
    public final void cancelled() {
        this.failed(null);
    }

    @Override
    public final void failed(Throwable throwable) {
        // A failure or a cancellation puts the room in state 4, the same state as a reply saying
        // the match has not started.
        this.room.state = 4;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            String string = httpResponse.getResultAsString();
            JsonReader jsonReader = new JsonReader();
            JsonValue jsonValue = jsonReader.parse(string);
            if (jsonValue.getBoolean("isStart")) {
                this.room.state = 5;
                // The delay is converted from milliseconds to seconds; for example, 2500 gives a
                // timer of 2.5.
                this.room.timer = jsonValue.getInt("startDelayTimeMS") / 1000.0f;
            } else {
                this.room.state = 4;
            }
            RoomClient roomClient = this.room;
            // ids still unseen at the end of the loop have left the room
            ArrayList<Integer> removedIds = new ArrayList<>();
            ArrayList<PlayerSlot> addedPlayers = new ArrayList<>();
            removedIds.addAll(roomClient.players.keySet());
            for (JsonValue child = jsonValue.getChild("players"); child != null; child = child.next()) {
                int n = child.getInt("id");
                if (roomClient.players.containsKey(n)) {
                    // Integer.valueOf makes this call remove(Object); remove(int) would remove by
                    // list index instead.
                    removedIds.remove(Integer.valueOf(n));
                    continue;
                }
                // getChild returns the first child of "profile", so .parent gives back the profile
                // object itself.
                JsonValue profile = child.getChild("profile").parent;
                int n2 = profile.getInt("type");
                String name = profile.getString("name");
                String url = profile.getString("url");
                PlayerSlot playerSlot = new PlayerSlot(n, new AvatarConfig(name, n2, url));
                boolean bl = n2 == 1;
                // Only type-1 profiles are marked ready and have their url fetched, with a
                // 5-second timeout; AvatarLoadListener clears ready if that fetch fails.
                if (bl) {
                    playerSlot.ready = true;
                    Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
                    httpRequest.setUrl(url);
                    httpRequest.setTimeOut(5000);
                    Gdx.net.sendHttpRequest(httpRequest, new AvatarLoadListener(playerSlot));
                }
                addedPlayers.add(playerSlot);
            }
            if (removedIds.size() > 0 || addedPlayers.size() > 0) {
                // The old map is never modified, so code that read roomClient.players earlier
                // keeps a map that this update does not change.
                HashMap<Integer, PlayerSlot> map = new HashMap<>();
                map.putAll(roomClient.players);
                for (Integer id : removedIds) {
                    map.remove(Integer.valueOf(id.intValue()));
                }
                for (PlayerSlot playerSlot : addedPlayers) {
                    map.put(playerSlot.id, playerSlot);
                }
                roomClient.players = map;
            }
            return;
        }
        this.failed(null);
    }
}
