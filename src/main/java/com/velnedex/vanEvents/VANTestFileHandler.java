/*
 * Appends event batches to a text file on external storage for testing, up to 5 MB. The
 * constructor and every write post the write-permission game event. If external storage is missing
 * at construction, file stays null, canWrite is false and writes are skipped without a recorded
 * exception.
 */
package com.velnedex.vanEvents;

import app.effect.StringConcat;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.GameEvents;
import com.zentafen.three.game.MatchGame;

public class VANTestFileHandler {


    public final int MAX_FILE_SIZE_KB = 5 * 1024;
    private final String FILE_NAME = "van_events_test";

    /**
     * File to write the events batch
     */
    public FileHandle file;
    public boolean isExternalStorageAvailable;

    public VANTestFileHandler() {
        requestWritePermission();
        isExternalStorageAvailable = Gdx.files.isExternalStorageAvailable();
        if (isExternalStorageAvailable) {
            file = Gdx.files.external(FILE_NAME + ".txt");
        } else {
            Analytics.instance.logMessage("Can not write VAN events to test file because external storage is not available");
        }
    }

    private boolean canWrite() {

        // Checks storage first, so file.length() is never called when file is null.
        return isExternalStorageAvailable && getFileSizeKb() < MAX_FILE_SIZE_KB;
    }

    private int getFileSizeKb() {

        // Integer division rounds down: a 5,243,903-byte file counts as 5120 KB, which is not
        // below the limit, so writing stops.
        return (int) (file.length() / 1024);
    }

    private void requestWritePermission() {
        MatchGame game = MatchGame.instance;
        GameEvents.send("external.write.permission", null);
    }
    public void writeEventsBatch(String eventsBatch) {
        requestWritePermission();
        if (canWrite()) {
            try {
                // Appends with no separator between batches.
                file.writeString(eventsBatch, true);
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.instance.recordException(e);
            }
        } else {
            if (isExternalStorageAvailable) {
                String message = StringConcat.newBuilder("Cannot write to test file. File size: ")
                                      .append(getFileSizeKb())
                                      .append("KB. File limit: ")
                                      .append(MAX_FILE_SIZE_KB)
                                      .append("KB.").toString();
                Analytics.instance.recordException(new Exception(message));
            }
        }
    }
}
