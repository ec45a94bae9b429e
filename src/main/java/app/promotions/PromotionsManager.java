/*
 * Coordinates checks against the promotions server for picture updates and holds the shared state
 * for that work. countLock guards pendingDownloads, which counts the updates request plus each
 * picture download in flight; namesLock guards pictureNames, the cached list of stored picture
 * paths read by PromotionPictures. checkForUpdates starts an updates request through
 * HttpRetryListener and RequestTask, handled by UpdatesRequestHandler. resume reruns the check
 * once the stored next-check time has passed.
 */
package app.promotions;

import app.input.CallbackHolder;
import app.input.DailyResetTimer;
import app.input.TimeSignature;
import app.lock.LockHolder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import com.zentafen.three.game.MatchGame;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.HttpRetryListener;

public final class PromotionsManager implements LifecycleListener {

    static final String           TAG                            = "PromotionsManager";
    static final String           APP_NAME                       = "com.example.puzzle";
    static final String           PROMOTIONS_URL                 = "https://server.example/promotions/";
    static final String           LOCAL_PROMOTIONS_FOLDER_KEY    = "promotions";
    static final String           LOCAL_PICTURES_STORAGE_DIR     = "promotions/pictures/";
    static final String           LOCAL_PICTURES_VERSION_FILE    = "promotions/picturesVersion.txt";
    static final String           NEXT_TIME_TO_CHECK_UPDATES_KEY = "NEXT_TIME_TO_CHECK_UPDATES_KEY";

    /**
     * Set while an UpdateCheckCallback is registered, so a refused check registers at most one
     * callback until a request is sent.
     */
    public boolean                 retryScheduled;
    public Object                  countLock                      = new Object();
    public Object                  namesLock                      = new Object();
    public int                     pendingDownloads               = 0;
    public static final String[] IMAGE_EXTENSIONS = { "png", "jpg" };
    public Array<String>                 pictureNames;
    public String                        version;

    /**
     * Walks the directory tree depth first and adds the path of every file whose extension
     * contains png or jpg as a substring: "png" and "jpg" match, but "jpeg" does not.
     */
    public static void collectPictureNames(Array<String> result, FileHandle handle) {
        FileHandle[] entries = handle.list();
        for (FileHandle sub : entries) {
            if (sub.isDirectory()) {
                collectPictureNames(result, sub);
            } else {
                for (String fileType : IMAGE_EXTENSIONS) {
                    if (sub.extension().contains(fileType)) {
                        result.add(sub.path());
                        break;
                    }
                }
            }
        }
    }

    public PromotionsManager() {
        // Sets the https.protocols system property to TLSv1.2 before any request is built.
        System.setProperty("https.protocols", "TLSv1.2");
        if (!MatchGame.instance.getGameDataLazy().prefs.getBoolean("IS_ANALYZED_INSTALL_REFERRER_KEY", false)) {
            if (LockHolder.lock == null) {
                LockHolder.lock = LockHolder.defaultLock;
            }
        }
        // Creates the promotions folder if missing, so the exists check before checkForUpdates
        // normally passes.
        FileHandle promotionsLocation = Gdx.files.local(LOCAL_PROMOTIONS_FOLDER_KEY);
        if (!promotionsLocation.exists()) {
            promotionsLocation.file().mkdirs();
        }
        this.version = "0";
        this.retryScheduled = false;
        // Written under countLock, as the request handlers and PromotionPictures read and change
        // the count under the same lock.
        synchronized (this.countLock) {
            this.pendingDownloads = 0;
        }
        Gdx.app.addLifecycleListener(this);
        /* process promotions data */
        if (Gdx.files.local(LOCAL_PROMOTIONS_FOLDER_KEY).exists()) {
            checkForUpdates();
        }
    }

    public static String buildPictureUrl(String type, String folder, String picName) {
        // For example, type "pic", folder "appA", picture "x.png" and language "en" give
        // PROMOTIONS_URL +
        // "pic?sourceAppId=com.example.puzzle&targetAppName=appA&language=en&picName=x.png".
        return PROMOTIONS_URL + type + String.format("?sourceAppId=%s&targetAppName=%s&language=%s&picName=%s",
                                                     APP_NAME,
                                                     folder,
                                                     Locale.getDefault().getLanguage(),
                                                     picName);
    }

    public static void scheduleNextCheck(long delay) {
        // Stores the delay in milliseconds and the current time signature, e.g.
        // "FutureNonTickableSignatureTimer:86400000," followed by now; resume deserializes this
        // with DailyResetTimer and tests expiry.
        TimeSignature now = MatchGame.instance.refreshTimer(500L).copy();
        MatchGame.instance.getGameDataLazy().prefs
                .putString(NEXT_TIME_TO_CHECK_UPDATES_KEY, "FutureNonTickableSignatureTimer:" + delay + "," + now).flush();
    }

    public final void checkForUpdates() {
        boolean canUpdate = false;
        // canUpdate starts out true only while work is pending, and in that case the whole check
        // is skipped.
        synchronized (this.countLock) {
            canUpdate = pendingDownloads > 0;
        }
        if (!canUpdate) {
            if (CallbackHolder.listener == null) {
                CallbackHolder.listener = CallbackHolder.defaultListener;
            }
            canUpdate = CallbackHolder.listener.isAllowed();
            if (canUpdate) {
                // Counting the updates request itself holds back PromotionPictures until
                // UpdatesRequestHandler.handle removes this count on a 200 response.
                synchronized (this.countLock) {
                    ++this.pendingDownloads;
                }
                synchronized (this.namesLock) {
                    // Dropping the cached names makes the next PromotionPictures refresh rescan
                    // storage once new files have arrived.
                    this.pictureNames = null;
                }
                HttpRetryListener request = new HttpRetryListener(new UpdatesRequestHandler(this),
                                                                  new UpdatesRequestHandler(this));
                Runnable script = new RequestTask(request, RequestTask.SEND);
                HttpRetryListener.retryExecutor.schedule(script, 0L, TimeUnit.MILLISECONDS);
                this.retryScheduled = false;
            } else {
                // When updates are not allowed yet, one UpdateCheckCallback goes to
                // CallbackHolder.listener.apply, and its run calls checkForUpdates again.
                if (!this.retryScheduled) {
                    this.retryScheduled = true;
                    if (CallbackHolder.listener == null) {
                        CallbackHolder.listener = CallbackHolder.defaultListener;
                    }
                    CallbackHolder.listener.apply(new UpdateCheckCallback(this));
                }
            }
        }
    }

    @Override
    public void resume() {
        Gdx.app.debug("Promotion Manager", "Promotion manager on resume");
        String nextCheckSignatureStr = MatchGame.instance.getGameDataLazy().prefs.getString(NEXT_TIME_TO_CHECK_UPDATES_KEY);
        // An absent or empty signature never triggers a check here.
        if (null != nextCheckSignatureStr && !nextCheckSignatureStr.isEmpty()
                && DailyResetTimer.deserialize(nextCheckSignatureStr).isExpired(MatchGame.instance.refreshTimer(500L).copy())) {
            checkForUpdates();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void dispose() {
    }

}
