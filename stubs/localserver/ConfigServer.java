// Stand-in for Firebase Remote Config's backend (firebaseremoteconfig.googleapis.com, the fetch of
// .../namespaces/firebase:fetch): serves the values a run gives it in the system property
// "remote.config" ("key=value,key=value"), read at each fetch; with none it serves no template, so
// every value stays at its default.
package localserver;

public final class ConfigServer implements LocalServer.Handler {
    @Override
    public LocalServer.Reply serve(String method, String path, String query, String body) {
        if (!path.endsWith(":fetch")) {
            return LocalServer.Reply.json(404, "{}");
        }
        StringBuilder entries = new StringBuilder();
        // Unlike Remote Config's backend, this ignores the request body, so every client gets the
        // same entries.
        for (String pair : System.getProperty("remote.config", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                entries.append(entries.length() == 0 ? "" : ",").append(quote(pair.substring(0, eq).trim()))
                        .append(':').append(quote(pair.substring(eq + 1).trim()));
            }
        }
        if (entries.length() == 0) {
            return LocalServer.Reply.json(200, "{\"state\":\"NO_TEMPLATE\"}");
        }
        return LocalServer.Reply.json(200, "{\"entries\":{" + entries + "},\"state\":\"UPDATE\"}");
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
