// Stand-in for the game server's rivals API (/planet/pvp/connection, /planet/pvp/rivals): online
// always, and the rival runs come from a small data file (a JSON array of runs with "level").
package localserver;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class RivalsServer implements LocalServer.Handler {
    public final File runs;

    public RivalsServer(File runs) {
        this.runs = runs;
    }

    @Override
    public LocalServer.Reply serve(String method, String path, String query, String body) {
        if (path.endsWith("/connection")) {
            return LocalServer.Reply.json(200, "{}");
        }
        if (!path.endsWith("/rivals")) {
            return LocalServer.Reply.json(404, "{}");
        }
        try {
            int level = new JsonReader().parse(body == null || body.isEmpty() ? "{}" : body).getInt("level", -1);
            JsonValue all = new JsonReader().parse(new String(Files.readAllBytes(runs.toPath()), StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder("[");
            for (JsonValue run = all.child; run != null; run = run.next) {
                if (run.getInt("level", -1) == level) {
                    out.append(out.length() > 1 ? "," : "").append(run.toJson(JsonWriter.OutputType.json));
                }
            }
            if (out.length() == 1) {
                return LocalServer.Reply.json(404, "[]");
            }
            return LocalServer.Reply.json(200, out.append(']').toString());
        } catch (IOException e) {
            return LocalServer.Reply.json(500, "{}");
        }
    }
}
