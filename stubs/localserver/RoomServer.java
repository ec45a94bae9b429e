// Stand-in for the game's room server (/rooms/signToRoom, /rooms/updateParams, /rooms/roomData,
// /rooms/exit): rooms and players live in memory, and each player gets back the params the players
// of its room posted.
package localserver;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class RoomServer implements LocalServer.Handler {
    public final List<Room> rooms = new ArrayList<>();
    public final Random random = new Random();
    public int nextId = 1;

    /** A room: its settings as the first player sent them, and its players. */
    public static final class Room {
        public int id;
        public String gameName;
        public int numOfPlayers;
        public boolean haveToBeFull;
        public int timeFromFilledToStart;
        public long timeForRoom;
        public long created;
        public long startTime;
        public int randomSeed;
        public final Map<Integer, Player> players = new LinkedHashMap<>();

        boolean isFull() {
            return players.size() >= numOfPlayers;
        }
    }

    /** A player: credentials, profile, and each param's value with the time it was posted. */
    public static final class Player {
        public int id;
        public int password;
        public int type;
        public String name;
        public String url;
        public final Map<String, Object[]> params = new LinkedHashMap<>();
    }

    @Override
    public synchronized LocalServer.Reply serve(String method, String path, String query, String body) {
        JsonValue json = new JsonReader().parse(body == null || body.isEmpty() ? "{}" : body);
        if (path.endsWith("/signToRoom")) {
            return signToRoom(json);
        }
        Room room = find(json.getInt("roomId", -1));
        Player player = room == null ? null : room.players.get(json.getInt("playerId", -1));
        if (player == null || player.password != json.getInt("password", 0)) {
            return LocalServer.Reply.json(400, "{\"wrongConnectionInput\":true}");
        }
        if (path.endsWith("/updateParams")) {
            long now = System.currentTimeMillis();
            JsonValue params = json.get("params");
            for (JsonValue param = params == null ? null : params.child; param != null; param = param.next) {
                player.params.put(param.name, new Object[] {value(param), now});
            }
            return LocalServer.Reply.json(200, roomJson(room, true));
        }
        if (path.endsWith("/roomData")) {
            return LocalServer.Reply.json(200, roomJson(room, false));
        }
        if (path.endsWith("/exit")) {
            room.players.remove(player.id);
            return LocalServer.Reply.json(200, "{}");
        }
        return LocalServer.Reply.json(404, "{}");
    }

    private LocalServer.Reply signToRoom(JsonValue json) {
        JsonValue settings = json.get("roomSettings");
        JsonValue profile = json.get("playerProfile");
        if (settings == null || profile == null) {
            return LocalServer.Reply.json(400, "{\"error\":\"missing roomSettings or playerProfile\"}");
        }
        long now = System.currentTimeMillis();
        String gameName = settings.getString("gameName", "");
        int numOfPlayers = Math.max(1, settings.getInt("numOfPlayers", 1));
        Room room = null;
        for (Room open : rooms) {
            if (open.gameName.equals(gameName) && open.numOfPlayers == numOfPlayers && !open.isFull() && now - open.created < open.timeForRoom) {
                room = open;
                break;
            }
        }
        if (room == null) {
            room = new Room();
            room.id = nextId++;
            room.gameName = gameName;
            room.numOfPlayers = numOfPlayers;
            room.haveToBeFull = settings.getBoolean("isHaveToBeFullToStart", false);
            room.timeFromFilledToStart = settings.getInt("timeFromFilledToStart", 0);
            room.timeForRoom = settings.getLong("timeForRoom", 0L);
            room.created = now;
            room.randomSeed = random.nextInt(Integer.MAX_VALUE);
            rooms.add(room);
        }
        Player player = new Player();
        player.id = nextId++;
        player.password = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        player.type = profile.getInt("type", 0);
        player.name = profile.getString("name", "");
        player.url = profile.getString("url", "");
        room.players.put(player.id, player);
        if (room.startTime == 0L && (!room.haveToBeFull || room.isFull())) {
            room.startTime = now + (room.haveToBeFull ? room.timeFromFilledToStart : 0);
        }
        return LocalServer.Reply.json(200, "{\"roomId\":" + room.id + ",\"playerId\":" + player.id + ",\"password\":" + player.password + ",\"randomSeed\":" + room.randomSeed + "}");
    }

    private Room find(int id) {
        for (Room room : rooms) {
            if (room.id == id) {
                return room;
            }
        }
        return null;
    }

    private static Object value(JsonValue param) {
        if (param.isBoolean()) {
            return param.asBoolean();
        }
        if (param.isNumber()) {
            return param.asDouble();
        }
        return param.asString();
    }

    private static String roomJson(Room room, boolean withParams) {
        long now = System.currentTimeMillis();
        StringBuilder out = new StringBuilder("{");
        if (withParams) {
            out.append("\"startTime\":").append(room.startTime).append(",\"nowTime\":").append(now).append(',');
        } else {
            boolean started = room.startTime != 0L;
            out.append("\"isStart\":").append(started).append(",\"startDelayTimeMS\":").append(started ? Math.max(0L, room.startTime - now) : 0L).append(',');
        }
        out.append("\"players\":[");
        boolean first = true;
        for (Player player : room.players.values()) {
            if (!first) {
                out.append(',');
            }
            first = false;
            out.append("{\"id\":").append(player.id).append(",\"profile\":{\"type\":").append(player.type)
                .append(",\"name\":").append(quote(player.name)).append(",\"url\":").append(quote(player.url)).append('}');
            if (withParams) {
                out.append(",\"params\":{");
                boolean firstParam = true;
                for (Map.Entry<String, Object[]> param : player.params.entrySet()) {
                    if (!firstParam) {
                        out.append(',');
                    }
                    firstParam = false;
                    Object v = param.getValue()[0];
                    String value = v instanceof String ? quote((String) v) : String.valueOf(v);
                    out.append(quote(param.getKey())).append(":{\"value\":").append(value).append(",\"timestamp\":").append(param.getValue()[1]).append('}');
                }
                out.append('}');
            }
            out.append('}');
        }
        return out.append("]}").toString();
    }

    private static String quote(String s) {
        return JsonWriter.OutputType.json.quoteValue(s == null ? "" : s);
    }
}
