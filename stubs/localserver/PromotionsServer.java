// Stand-in for the game's promotions server (/promotions/updates, /promotions/pic): serves a
// pictures folder, one subfolder per app, at the version written in the folder's version.txt.
package localserver;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class PromotionsServer implements LocalServer.Handler {
    public final File folder;

    public PromotionsServer(File folder) {
        this.folder = folder;
    }

    @Override
    public LocalServer.Reply serve(String method, String path, String query, String body) {
        Map<String, String> args = parse(query);
        try {
            if (path.endsWith("/updates")) {
                return LocalServer.Reply.json(200, updates());
            }
            if (path.endsWith("/pic")) {
                String app = args.get("targetAppName");
                String pic = args.get("picName");
                File file = app == null || pic == null ? null : new File(new File(folder, app), pic);
                if (file == null || app.contains("..") || pic.contains("..") || !file.isFile()) {
                    return LocalServer.Reply.json(404, "{}");
                }
                return new LocalServer.Reply(200, "image/png", Files.readAllBytes(file.toPath()));
            }
        } catch (IOException e) {
            return LocalServer.Reply.json(500, "{}");
        }
        return LocalServer.Reply.json(404, "{}");
    }

    /** {"version":n,"appNames":[apps],"picsToUpdate":{"value":{app:[pictures]}}} from the folder. */
    private String updates() throws IOException {
        File versionFile = new File(folder, "version.txt");
        int version = versionFile.isFile() ? Integer.parseInt(new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim()) : 1;
        StringBuilder apps = new StringBuilder();
        StringBuilder pics = new StringBuilder();
        File[] appFolders = folder.listFiles(File::isDirectory);
        if (appFolders != null) {
            java.util.Arrays.sort(appFolders);
            for (File app : appFolders) {
                if (apps.length() > 0) {
                    apps.append(',');
                    pics.append(',');
                }
                apps.append('"').append(app.getName()).append('"');
                pics.append('"').append(app.getName()).append("\":[");
                String[] names = app.list();
                if (names != null) {
                    java.util.Arrays.sort(names);
                    for (int i = 0; i < names.length; i++) {
                        pics.append(i == 0 ? "" : ",").append('"').append(names[i]).append('"');
                    }
                }
                pics.append(']');
            }
        }
        return "{\"version\":" + version + ",\"appNames\":[" + apps + "],\"picsToUpdate\":{\"value\":{" + pics + "}}}";
    }

    static Map<String, String> parse(String query) {
        Map<String, String> args = new HashMap<>();
        if (query == null) {
            return args;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    args.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return args;
    }
}
