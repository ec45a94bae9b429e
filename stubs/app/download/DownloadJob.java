// Stand-in for a Yandex Mobile Ads internal (its media download manager) that the shrinker moved under a program package (app.download); no registry serves the SDK as a jar.
// It has only the members that the program calls.
package app.download;

public interface DownloadJob {

    public interface ProgressListener {
    }
}
