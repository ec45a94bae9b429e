// Stand-in for the game's download host (the area packs): serves the files of a folder by path.
package localserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileServer implements LocalServer.Handler {
    public final File root;
    /** The path prefix the server is mounted at, stripped before looking up the file. */
    public final String mount;

    public FileServer(File root, String mount) {
        this.root = root;
        this.mount = mount;
    }

    @Override
    public LocalServer.Reply serve(String method, String path, String query, String body) {
        String relative = path.startsWith(mount) ? path.substring(mount.length()) : path;
        File file = new File(root, relative);
        try {
            if (relative.contains("..") || !file.isFile()) {
                return LocalServer.Reply.json(404, "{}");
            }
            return new LocalServer.Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return LocalServer.Reply.json(500, "{}");
        }
    }
}
