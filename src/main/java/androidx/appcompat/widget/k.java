/*
 * Dispatches on kind to crash reporting, to level-progress file writes, or to playing a sound,
 * casting target to match. Kind 28 drains the store's pendingSaves queue. It polls under the
 * store's monitor but seeks and writes outside it, so saves can keep being queued while the file
 * is written.
 */
package androidx.appcompat.widget;

import com.badlogic.gdx.audio.Sound;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.LevelProgressStore;

import java.io.IOException;

/**
 * One Runnable for several background jobs; kind picks the job and the type target is cast to.
 */
public final class k implements Runnable {
    public final Object target;
    public final int kind;

    public k(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Kind 26, posted by LauncherLogSink: hands the exception to crash reporting.
            case 26:
                // target must be a Throwable for this kind; any other object throws
                // ClassCastException.
                FirebaseCrashlytics.getInstance().recordException((Throwable) target);
                break;
            // Kind 28, run on the store's executor after saveEntry: writes every queued record at
            // its slot, a 4-byte header plus 5 bytes (stars, score) a level.
            case 28: {
                LevelProgressStore store = (LevelProgressStore) target;
                while (true) {
                    LevelProgressStore.PendingSave pending;
                    synchronized (store) {
                        // Only the poll is under the store's monitor; the seek and the writes
                        // below are not.
                        pending = store.pendingSaves.poll();
                    }
                    // The loop ends once the queue is empty, so saves queued while it runs are
                    // written in the same pass.
                    if (pending == null) {
                        break;
                    }
                    try {
                        // Level 3 lands at 4 + 5*3 = 19: the stars byte at 19 and the four-byte
                        // score at 20 to 23.
                        store.file.seek(4L + 5L * pending.level);
                        store.file.writeByte(pending.record.stars);
                        store.file.writeInt(pending.record.score);
                    } catch (IOException e) {
                        // A failed write is reported and the loop moves on to the next record, so
                        // that record is not retried.
                        Analytics.instance.recordException(e);
                    }
                }
                break;
            }
            // Kind 29, queued by SoundPlayer.playSound on its executor.
            default:
                ((Sound) target).play();
                break;
        }
    }
}
