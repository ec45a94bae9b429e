// Stand-in for a Yandex Mobile Ads internal (its media download manager) that the shrinker moved under a program package (app.download); no registry serves the SDK as a jar.
// It has only the members that the program calls.
package app.download;

import android.os.Handler;
import com.monetization.ads.exo.scheduler.Requirements;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadCoordinator {
    public static final Requirements DEFAULT_REQUIREMENTS = new Requirements(1);
    public int notMetRequirements;
    public int pendingMessages;
    public Handler handler;
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    public boolean updateWaiting() {
        return false;
    }

    public interface Listener {
    }

    public static class Worker implements DownloadJob.ProgressListener {
        public final Progress progress = new Progress();
        public long contentLength = -1;
        public Handler handler;
    }

    public static final class Progress {
        public volatile long bytesDownloaded;
        public volatile float percentDownloaded;
    }
}
