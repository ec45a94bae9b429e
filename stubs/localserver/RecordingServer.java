// Stand-in for the game's analytics upload (VAN push), compensation server and purchase validator:
// it accepts each request and records it (LocalServer keeps the requests), answering with an empty
// JSON object; the validator refuses every purchase (isPurchaseValid false).
package localserver;

public final class RecordingServer implements LocalServer.Handler {
    @Override
    public LocalServer.Reply serve(String method, String path, String query, String body) {
        if (path.endsWith("/purchases/item/validate")) {
            return LocalServer.Reply.json(200, "{\"isPurchaseValid\":false}");
        }
        return LocalServer.Reply.json(200, "{}");
    }
}
