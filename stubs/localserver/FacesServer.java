// Stand-in for the face and name service of the fake opponents (/api/data): it lists the photos of
// a folder, each with the name in its file name ("first_last.png"), and serves them under /img/.
package localserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FacesServer implements LocalServer.Handler {
    public final File folder;
    /** The host the photo addresses name; HostMap sends it to this server. */
    public final String host;

    public FacesServer(File folder, String host) {
        this.folder = folder;
        this.host = host;
    }

    @Override
    public LocalServer.Reply serve(String method, String path, String query, String body) {
        if (path.startsWith("/img/")) {
            String name = path.substring("/img/".length());
            File file = new File(folder, name);
            if (name.contains("/") || name.contains("..") || !file.isFile()) {
                return LocalServer.Reply.json(404, "{}");
            }
            try {
                return new LocalServer.Reply(200, "image/png", Files.readAllBytes(file.toPath()));
            } catch (IOException e) {
                return LocalServer.Reply.json(500, "{}");
            }
        }
        if (!path.endsWith("/api/data")) {
            return LocalServer.Reply.json(404, "{}");
        }
        String[] names = folder.list();
        StringBuilder out = new StringBuilder("[");
        if (names != null) {
            java.util.Arrays.sort(names);
            for (String name : names) {
                String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                String[] parts = stem.split("_", 2);
                out.append(out.length() > 1 ? "," : "")
                    .append("{\"url\":\"https://").append(host).append("/img/").append(name)
                    .append("\",\"first_name\":\"").append(parts[0])
                    .append("\",\"last_name\":\"").append(parts.length > 1 ? parts[1] : "")
                    .append("\",\"gender\":\"\",\"source\":{\"name\":\"local\"}}");
            }
        }
        return LocalServer.Reply.json(200, out.append(']').toString());
    }
}
