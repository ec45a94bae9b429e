// Stand-in for the game's analytics upload (VAN push), compensation server and purchase validator:
// it accepts each request and records it (LocalServer keeps the requests), answering with an empty
// JSON object.
package localserver;

public final class RecordingServer implements LocalServer.Handler {
    @Override
    public LocalServer.Reply serve(String method, String path, String query, String body) {
        return LocalServer.Reply.json(200, "{}");
    }
}
