/*
 * Builds a temporary folder holding puzzle2/banner.png and a version.txt of "3". A LocalServer
 * serves that folder under /promotions/, and HostMap with HostMappedNet routes requests for
 * server.example to it. Gdx.files and a proxy Gdx.app are then backed by Robolectric's Android
 * application, and constructing PromotionsManager starts the update. The test polls until the
 * local version file has content, then compares the version and the stored picture with what was
 * served. stop() runs after the test and closes the server and the host map.
 */
package app.promotions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import localserver.HostMap;
import localserver.HostMappedNet;
import localserver.LocalServer;
import localserver.PromotionsServer;

/** A fresh install checks the promotions stand-in and stores the pictures of its folder. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PromotionsUpdateTest {
    /**
     * Created and registered inside the test and closed in stop(), which runs after each test.
     */
    private LocalServer server;

    @After
    public void stop() {
        server.stop();
        HostMap.clear();
    }

    @Test
    public void updateStoresTheServedPictures() throws Exception {
        File folder = Files.createTempDirectory("promotions").toFile();
        new File(folder, "puzzle2").mkdirs();
        // The content is never interpreted; it is only compared byte for byte with what the update
        // stores.
        byte[] banner = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(folder, "puzzle2/banner.png").toPath(), banner);
        Files.write(new File(folder, "version.txt").toPath(), "3".getBytes("UTF-8"));
        server = new LocalServer();
        server.handle("/promotions/", new PromotionsServer(folder));
        // Requests addressed to server.example are sent to the local server's base address
        // instead.
        HostMap.map("server.example", server.base());
        Gdx.net = new HostMappedNet();

        final Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new AndroidFiles(app.getAssets(), app);
        // The proxy implements only what this path asks of Gdx.app: getPreferences opens the named
        // SharedPreferences, getType reports Android and postRunnable runs the task at once. Every
        // other call returns null, which throws on any method whose return type is primitive.
        Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {com.badlogic.gdx.Application.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPreferences":
                            return new AndroidPreferences(app.getSharedPreferences((String) args[0], 0));
                        case "getType":
                            return com.badlogic.gdx.Application.ApplicationType.Android;
                        case "postRunnable":
                            ((Runnable) args[0]).run();
                            return null;
                        default:
                            return null;
                    }
                });

        // Constructing the manager is enough to start the check and download; the instance itself
        // is not kept.
        new PromotionsManager();

        // Polls for at most 30 seconds. On timeout the loop ends and the assertion that follows
        // fails on the missing version.
        long end = System.currentTimeMillis() + 30000;
        // Until the version is written, not only its file made.
        while (Gdx.files.local(PromotionsManager.LOCAL_PICTURES_VERSION_FILE).length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The stored pictures keep the folder's relative path under LOCAL_PICTURES_STORAGE_DIR, so
        // puzzle2/banner.png is read back from that directory.
        assertEquals("3", Gdx.files.local(PromotionsManager.LOCAL_PICTURES_VERSION_FILE).readString());
        assertArrayEquals(banner, Gdx.files.local(PromotionsManager.LOCAL_PICTURES_STORAGE_DIR + "puzzle2/banner.png").readBytes());
    }
}
