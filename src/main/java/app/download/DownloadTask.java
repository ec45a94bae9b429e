/*
 * Describes one fetch whose progress fields are written by the download thread and read on other
 * threads, which is why they are volatile. All tasks share one single-thread executor, so
 * submitted fetches run one at a time, in the order they were submitted.
 */
package app.download;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One file to fetch (Creature kind 3 does the fetching). retries is 0 while pending, 1 once the
 * file is saved and 2 when it failed; elapsed counts the bytes read of delay, the content length.
 */
public final class DownloadTask {
    /** Runs the downloads, one after another. */
    public static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public final String url;
    public final String localPath;
    public final String title;
    public volatile int retries;
    /**
     * Being volatile, this long is read and written whole, never in two 32-bit halves.
     */
    public volatile long elapsed;
    public volatile int delay;

    /** url is fetched into the local file title, whose folder is localPath. */
    public DownloadTask(String url, String localPath, String title) {
        this.url = url;
        this.localPath = localPath;
        this.title = title;
    }
}
