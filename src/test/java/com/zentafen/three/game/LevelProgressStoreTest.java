/*
 * Saves two level records through LevelProgressStore, closes it, and reads them back in a second
 * store over the same file. Gdx.files is a proxy that maps every file request to a temporary
 * directory, so nothing outside it is touched. Order matters: the queued writes must finish before
 * close, and the second store must be built after close.
 */
package com.zentafen.three.game;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zentafen.three.game.gameplay.load.GameInfo;

/** A saved level record goes through the store's writer job (androidx.appcompat.widget.k 28) to the file. */
public class LevelProgressStoreTest {
    @Test
    public void savedEntriesAreWrittenAtTheirSlotsAndReadBack() throws Exception {
        final File dir = Files.createTempDirectory("progress").toFile();
        // Every Files method answers with a handle under the temporary directory, named by its
        // first argument taken as a String. Internal, local and external requests therefore all
        // land in the same place.
        Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {com.badlogic.gdx.Files.class},
                (proxy, method, args) -> new FileHandle(new File(dir, (String) args[0])));
        GameInfo info = new GameInfo();
        info.totalLevels = 10;

        LevelProgressStore store = new LevelProgressStore(info);
        // Slot 3 is saved before slot 1, so the test also covers writing out of order.
        store.saveEntry(3, (byte) 2, 1500);
        store.saveEntry(1, (byte) 3, 70000);
        // The writes run on the store's executor; wait for them before closing.
        store.executor.submit(() -> { }).get();
        store.close();

        LevelProgressStore again = new LevelProgressStore(info);
        assertEquals(2, again.getEntry(3).stars);
        assertEquals(1500, again.getEntry(3).score);
        assertEquals(3, again.getEntry(1).stars);
        assertEquals(70000, again.getEntry(1).score);
        // Slot 2 was never saved and reads back with 0 stars.
        assertEquals(0, again.getEntry(2).stars);
        assertEquals(3, again.lastIndex);
        // The expected size is 24 bytes (4 + 4 * 5). It stays the same with totalLevels set to 10.
        assertEquals(4 + 4 * 5, new File(dir, "progress.data").length());
        again.close();
    }
}
