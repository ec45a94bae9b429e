/*
 * Keeps one shared manager, created on the first request with the area registry as its only stage.
 * Its fields are public, so callers fill tasks and onComplete themselves.
 */
package app.download;

import com.badlogic.gdx.utils.Array;

import app.area.AreaRegistry;

/**
 * The area-pack downloads: the stages that may lack files, the tasks under way, and what runs when
 * they are all done. paused ends true when every task succeeded.
 */
public final class DownloadManager {
    private static DownloadManager instance;

    public final DownloadStage[] stages;
    public final Array<DownloadTask> tasks = new Array<>();
    public boolean paused;
    public Runnable onComplete;

    public DownloadManager(DownloadStage[] stages) {
        this.stages = stages;
    }

    /**
     * Synchronized, so two threads asking at the same moment still get a single instance.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager(new DownloadStage[] {AreaRegistry.getInstance()});
        }
        return instance;
    }
}
