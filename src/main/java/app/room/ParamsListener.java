/*
 * Applies a snapshot of per-player parameters to a RoomClient. On HTTP 200 it walks the "players"
 * array, finds each player's slot by id in the room's players map, and passes every named param to
 * that slot with its value and timestamp. The room then moves to state 6. A failure, a
 * cancellation or any other status also sets state 6, but leaves every slot unchanged.
 */
package app.room;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public final class ParamsListener
implements Net.HttpResponseListener {
    public final RoomClient room;

    public ParamsListener(RoomClient roomClient) {
        this.room = roomClient;
    }

    @Override
    public final void cancelled() {
        this.failed(null);
    }

    @Override
    public final void failed(Throwable throwable) {
        this.room.state = 6;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            String string = httpResponse.getResultAsString();
            JsonValue jsonValue = new JsonReader().parse(string);
            RoomClient roomClient = this.room;
            for (JsonValue child = jsonValue.getChild("players"); child != null; child = child.next()) {
                int id = child.getInt("id");
                JsonValue param = child.getChild("params");
                // This assumes every id in the reply is already in roomClient.players; otherwise
                // playerSlot is null when putValue is called below.
                PlayerSlot playerSlot = roomClient.players.get(id);
                while (param != null) {
                    JsonValue field = param.child;
                    long timestamp = 0L;
                    String name = param.name();
                    Object value = null;
                    // each param holds a "value" entry and a timestamp entry
                    for (int i = 0; i < 2; ++i) {
                        // Any child not named "value" is read as the timestamp, so the order of
                        // the two children does not matter. For example, children value=3 and a
                        // second entry of 17 give the value 3.0f and the timestamp 17.
                        if (field.name().equals("value")) {
                            // isNumber is tested first, so a numeric value, integers included, is
                            // stored as a Float; TournamentStandings casts token values back from
                            // Float.
                            if (field.isNumber()) {
                                value = field.asFloat();
                            } else if (field.isString()) {
                                value = field.asString();
                            } else if (field.isBoolean()) {
                                value = field.asBoolean();
                            } else if (field.isLong()) {
                                value = field.asLong();
                            }
                        } else {
                            timestamp = field.asLong();
                        }
                        field = field.next;
                    }
                    playerSlot.putValue(value, name, timestamp);
                    param = param.next;
                }
            }
            this.room.state = 6;
            return;
        }
        this.failed(null);
    }
}
