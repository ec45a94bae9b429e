// Stand-in for the game's servers: the setting that sends the placeholder hosts the program names
// (server.rooms.example, server.example, assets.example, ...) to servers on this machine.
package localserver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Host → base address on this machine (e.g. "http://127.0.0.1:40123"). A host that is not mapped
 * goes nowhere: HostMappedNet fails its requests.
 */
public final class HostMap {
    public static final Map<String, String> hosts = new HashMap<>();

    private HostMap() {
    }

    public static synchronized void map(String host, String base) {
        hosts.put(host, base);
    }

    public static synchronized void clear() {
        hosts.clear();
    }

    /** The address url is sent to, or null when its host is not mapped. */
    public static synchronized String route(String url) {
        try {
            URL parsed = new URL(url);
            String base = hosts.get(parsed.getHost());
            if (base == null) {
                return null;
            }
            String file = parsed.getFile();
            return base + (file.isEmpty() ? "/" : file);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
