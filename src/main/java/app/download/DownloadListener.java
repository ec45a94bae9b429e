/*
 * Adds to a download stage a check for whether any of its files are still missing.
 */
package app.download;

/**
 * A download stage that reports whether it still lacks files.
 */
public interface DownloadListener extends DownloadStage {
    boolean hasPendingDownloads();
}
