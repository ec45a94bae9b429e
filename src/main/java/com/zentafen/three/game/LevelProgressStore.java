/*
 * Keeps each level's stars and best score in memory, backed by a local binary file opened for
 * reading and writing. The constructor sizes the record array to the game's total level count and
 * loads the file once. After that, the loaded and failed flags gate reads and saves. A save
 * updates the in-memory record and queues a pending entry under this object's lock. It then hands
 * a task to a single-thread executor, so queued work runs one task at a time off the caller's
 * thread. close ends the session; after it, reads return null and saves are ignored.
 */
package com.zentafen.three.game;

import androidx.appcompat.widget.k;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.zentafen.three.game.gameplay.load.GameInfo;

import app.bridge.GameConstants;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LevelProgressStore implements Closeable {
    public static final int STATIC_FLAG = 0;
    public ExecutorService executor;
    public RandomAccessFile file;
    public GameInfo gameInfo;
    public boolean loaded;
    /**
     * Additions are made while holding this object's lock.
     */
    public LinkedList<PendingSave> pendingSaves;
    public LevelRecord[] records;
    public boolean failed;
    /**
     * Highest record index read from the file or saved since.
     */
    public int lastIndex;

    static {
        // touches GameConstants so it is initialized together with this class
        Color color = GameConstants.defaultColor;
    }

    public LevelProgressStore(GameInfo gameInfo) {
        try {
            this.gameInfo = gameInfo;
            FileHandle fileHandle = Gdx.files.local("progress.data");
            this.executor = Executors.newSingleThreadExecutor();
            this.pendingSaves = new LinkedList();
            // Indexed by zero-based level; a slot stays null until the file or a save fills it.
            this.records = new LevelRecord[gameInfo.getTotalLevels()];
            this.loadFile(fileHandle);
        } catch (Exception e) {
            // Any failure while setting up leaves the store marked failed, so saves are ignored.
            this.failed = true;
        }
    }

    public final LevelRecord getEntry(final int level) {
        try {
            LevelRecord tile = null;
            if (this.loaded) {
                // An index outside the array throws and lands in the catch, which reports the
                // exception and returns null.
                tile = this.records[level];
            }
            return tile;
        } catch (Exception e) {
            Analytics.instance.recordException(e);
            return null;
        }
    }

    public final void loadFile(FileHandle fileHandle) {
        try {
            this.file = new RandomAccessFile(fileHandle.file(), "rw");
            int length = (int)fileHandle.length();
            // A new file gets only a 4-byte header holding 1, which leaves the file pointer just
            // past it and every record null.
            if (length == 0) { // file was just created
                this.file.writeInt(1);
                this.loaded = true;
                return;
            }
            byte[] bytes = new byte[length];
            this.file.readFully(bytes);
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // Layout is a 4-byte int header, then one 5-byte record per level: a stars byte
            // followed by a big-endian int score. For example, a 14-byte file holds the header
            // plus records 0 and 1.
            int version = buffer.getInt();
            if (version == 0) {
                buffer.putInt(0, 1);
            }
            LevelRecord dat;
            // A file holding only the header leaves every record null.
            if (buffer.capacity() > 4) {
                buffer.position(4);

                // Bounded by the level count, so bytes past the last level's record are never
                // read.
                for (int i = 0; i < this.gameInfo.getTotalLevels(); ++i) {
                    try {
                        dat = new LevelRecord();
                        dat.stars = buffer.get();
                        dat.score = buffer.getInt();
                    } catch (Exception e) {
                        // A record cut short by the end of the data becomes null rather than
                        // aborting the load.
                        dat = null;
                    }

                    this.records[i] = dat;
                    this.lastIndex = i;
                    // Stops as soon as the data is used up; lastIndex then names the last slot
                    // filled.
                    if (buffer.position() >= buffer.capacity()) {
                        this.loaded = true;
                        return;
                    }
                }
            }
            this.loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            this.failed = true;
        }
    }

    public final void saveEntry(final int level, final byte stars, final int score) {
        // Level is a zero-based index; the callers in PlayerProgress pass the cumulative level
        // minus one.
        if (!this.loaded || this.failed) {
            return;
        }

        // update data
        if (this.records[level] == null) {
            this.records[level] = new LevelRecord();
        }
        final LevelRecord dat = this.records[level];
        dat.score = score;
        dat.stars = stars;

        // create new entry
        final PendingSave pending = new PendingSave();
        pending.level = level;
        // Refers to the same object held in records, not a copy, so a later save of this level
        // changes what this pending entry points to.
        pending.record = this.records[level];
        if (level > this.lastIndex) {
            this.lastIndex = level;
        }

        // add it to pending list
        synchronized (this) {
            this.pendingSaves.add(pending);
        }
        // The executor has a single thread, so tasks handed to it run in submission order.
        this.executor.execute(new k(this, 28));
    }

    @Override
    public final void close() throws IOException {
        // Shutdown lets already submitted tasks run but refuses new ones. Clearing loaded makes
        // later saves return early and reads return null.
        this.file.close();
        this.executor.shutdown();
        this.failed = false;
        this.loaded = false;
    }

    public static final class PendingSave {
        public int level;
        public LevelProgressStore.LevelRecord record;
    }

    public static final class LevelRecord {
        public byte stars;
        public int score;
    }
}
