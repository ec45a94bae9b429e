package app.download;

/**
 * A part of the game whose files can be downloaded; DownloadManager keeps them in stages.
 */
public interface DownloadStage {
}
