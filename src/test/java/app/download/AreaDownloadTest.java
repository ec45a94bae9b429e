/*
 * Fetches one atlas file over a local server into a temporary folder. The server serves a temp
 * folder under /base/, the task's host name is mapped to the server, and Gdx.files is replaced so
 * that local paths resolve under a second temp folder. The task runs through Creature kind 3 on
 * DownloadTask's executor, and the test checks its counters and that the saved bytes equal the
 * served ones. The @After method undoes every global the test sets.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import ads.controller.Creature;
import localserver.FileServer;
import localserver.HostMap;
import localserver.LocalServer;

/** One area atlas is fetched from the download stand-in into download/atlases, as ActionTask 14 queues it. */
public class AreaDownloadTest {
    private LocalServer server;

    @After
    public void stop() {
        // Stopping the server, clearing the host mapping and resetting Gdx.files keeps all three
        // from reaching other tests.
        server.stop();
        HostMap.clear();
        Gdx.files = null;
    }

    @Test
    public void atlasLandsInDownloadAtlases() throws Exception {
        File remote = Files.createTempDirectory("packs").toFile();
        final File local = Files.createTempDirectory("local").toFile();
        // The atlas text is 20 bytes in UTF-8 and is written into the served folder as
        // area1.atlas.
        byte[] atlas = "area1.png\nsize: 2,2\n".getBytes("UTF-8");
        Files.write(new File(remote, "area1.atlas").toPath(), atlas);
        server = new LocalServer();
        server.handle("/base/", new FileServer(remote, "/base/"));
        // The task's address uses this host name; mapping it to the server's base sends the
        // request to the local server.
        HostMap.map("assets.example", server.base());
        // Only local() is answered, resolving the path against the local temp folder; every other
        // Files method returns null.
        Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {com.badlogic.gdx.Files.class},
                (proxy, method, args) -> method.getName().equals("local") ? new FileHandle(new File(local, (String) args[0])) : null);

        // Creature kind 3 opens the task's address itself (not through Gdx.net); Firebase Performance's instrument sends it to the stand-in.
        AtlasSource source = new AtlasSource("https://assets.example/base/area1.atlas", "area1.atlas");
        DownloadTask task = new DownloadTask(source.name, "download/atlases", source.path);
        // Scheduled with no delay and awaited for at most five seconds, so a hung download fails
        // with a TimeoutException rather than blocking the run.
        DownloadTask.executor.schedule(new Creature(task, 3), 0, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS);

        // retries must end at 1, and elapsed must equal the atlas length, 20 here.
        assertEquals(1, task.retries);
        assertEquals(atlas.length, task.elapsed);
        // The file must sit at download/atlases/area1.atlas under the local folder, which shows
        // the task joined its folder and name.
        assertArrayEquals(atlas, Files.readAllBytes(new File(local, "download/atlases/area1.atlas").toPath()));
    }
}
