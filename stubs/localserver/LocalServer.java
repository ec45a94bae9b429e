// Stand-in for the game's servers: one HTTP server on this machine (127.0.0.1) that the tests and
// the start runner start themselves; handlers for each server's protocol hang off it.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LocalServer {
    public final HttpServer server;
    /** Every request received, in order: method, path with query, body. */
    public final List<String[]> requests = new ArrayList<>();

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
    }

    /** The base address, e.g. http://127.0.0.1:40123. */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves path (a prefix) with handler, recording each request first. */
    public void handle(String path, final Handler handler) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                String uri = exchange.getRequestURI().toString();
                synchronized (requests) {
                    requests.add(new String[] {exchange.getRequestMethod(), uri, body});
                }
                Reply reply;
                try {
                    reply = handler.serve(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
                } catch (RuntimeException e) {
                    reply = Reply.json(500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
                }
                exchange.getResponseHeaders().set("Content-Type", reply.contentType);
                exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
                if (reply.body.length > 0) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(reply.body);
                    }
                }
                exchange.close();
            }
        });
    }

    /** The requests received whose path starts with prefix. */
    public List<String[]> requestsTo(String prefix) {
        List<String[]> found = new ArrayList<>();
        synchronized (requests) {
            for (String[] request : requests) {
                if (request[1].startsWith(prefix)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    public void stop() {
        server.stop(0);
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One server's protocol. */
    public interface Handler {
        Reply serve(String method, String path, String query, String body);
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, String json) {
            return new Reply(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }
}
