/*
 * Builds the promotions updates request and handles its reply, which drives a whole picture
 * update. build reads the local version file into manager.version. When the server reports a newer
 * version, handle clears outdated storage and posts one PictureDownloadHandler request per listed
 * picture. It then blocks on manager.countLock until every download has reported, and saves the
 * new version only if all of them succeeded. The next check time is stored whenever that cleanup
 * succeeds.
 */
package app.promotions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.velnedex.promotions.UpdatesDataModel;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.HttpRetryListener;

public final class UpdatesRequestHandler implements HttpRetryListener.RequestBuilder, HttpRetryListener.ResponseHandler {

    public final PromotionsManager manager;

    public UpdatesRequestHandler(PromotionsManager manager) {
        this.manager = manager;
    }

    @Override
    public Net.HttpRequest build() {

        PromotionsManager manager = this.manager;

        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);

        FileHandle localVersionFile = Gdx.files.local(manager.LOCAL_PICTURES_VERSION_FILE);
        // A missing version file means version "0", so any positive server version counts as
        // newer.
        if (localVersionFile.exists()) {
            manager.version = localVersionFile.readString();
        } else {
            manager.version = "0";
        }
        manager.version = manager.version;

        // For example, version "3" and language "en" give PROMOTIONS_URL +
        // "updates?appId=com.example.puzzle&language=en&version=3".
        String url = PromotionsManager.PROMOTIONS_URL + "updates" +
                     String.format("?appId=%s&language=%s&version=%s",
                                   PromotionsManager.APP_NAME,
                                   Locale.getDefault().getLanguage(),
                                   manager.version);
        request.setUrl(url);
        Gdx.app.debug(manager.TAG, "send :  " + url);

        return request;
    }

    @Override
    public int handle(Net.HttpResponse response) {

        PromotionsManager manager = this.manager;

        int result = response.getStatus().getStatusCode();
        boolean success = false;
        if (response.getStatus().getStatusCode() == 200) {
            long delayToNextUpdateCheck = 86400000L; // one day
            String jsonAnswer = response.getResultAsString();
            UpdatesDataModel model = UpdatesDataModel.getUpdatesDataModelFromJson(jsonAnswer);
            success = true;
            synchronized (manager.countLock) {
                // Removes the count that checkForUpdates added for this updates request.
                --manager.pendingDownloads;
            }
            // manager.version must parse as an integer here; local "3" against server 5 leads on
            // to cleaning storage, while local "5" against server 5 ends handling with nothing
            // changed.
            boolean clearStorage = Integer.valueOf(manager.version) < model.version;
            if (clearStorage) {
                clearStorage = deleteUnusedFiles(model);
            }
            if (success && clearStorage) {
                if (model.picsToUpdate.keySet().size() > 0) {
                    int filesToDownload = 0;
                    for (String appName : model.picsToUpdate.keySet()) {
                        filesToDownload += model.picsToUpdate.get(appName).size;
                    }
                    // The whole count is added before any request is posted, so a fast download
                    // cannot bring pendingDownloads to zero and release the wait below too early.
                    synchronized (manager.countLock) {
                        manager.pendingDownloads += filesToDownload;
                    }
                    List<HttpRetryListener> allRequests = new LinkedList<HttpRetryListener>();
                    for (String appName : model.picsToUpdate.keySet()) {
                        Array<String> filesNames = model.picsToUpdate.get(appName);
                        for (String fileName : filesNames) {
                            PictureDownloadHandler handler = new PictureDownloadHandler(manager, appName, fileName);
                            HttpRetryListener request = new HttpRetryListener(handler, handler);
                            // The handler must hold its listener before the request is posted,
                            // since its handle writes the result there.
                            handler.listener = request;
                            allRequests.add(request);
                            // Each request starts as a runnable on the application thread in RETRY
                            // mode, which hands the actual send to
                            // HttpRetryListener.retryExecutor.
                            Runnable script = new RequestTask(request, RequestTask.RETRY);
                            Gdx.app.postRunnable(script);
                        }
                    }

                    synchronized (manager.countLock) {
                        // Waits until every download has decremented the count and notified; an
                        // interrupt is printed and the loop keeps waiting.
                        while (manager.pendingDownloads > 0) {
                            try {
                                manager.countLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    for (HttpRetryListener listener : allRequests) {
                        // Any failure makes success false; 404 also shortens the next check to
                        // five minutes, and 2 marks a failed local write or a path outside
                        // storage.
                        switch (listener.lastResult) {
                        case 2:
                            success = false;
                            break;
                        case 404:
                            delayToNextUpdateCheck = 300000L; // five minutes
                            success = false;
                            break;
                        case 200:
                            break;
                        default:
                            success = false;
                        }
                    }
                    if (success) {
                        // Only a fully successful round records the new version, so after a
                        // failure the next request still sends the old one.
                        manager.version = Integer.toString(model.version);
                        Gdx.files.local(manager.LOCAL_PICTURES_VERSION_FILE)
                        .writeString(manager.version, false);
                    }
                    PromotionsManager.scheduleNextCheck(delayToNextUpdateCheck);
                } else {
                    // With no pictures to update, the new version is recorded straight away.
                    if (Integer.valueOf(manager.version) < model.version) {
                        manager.version = Integer.toString(model.version);
                        Gdx.files.local(manager.LOCAL_PICTURES_VERSION_FILE)
                        .writeString(manager.version, false);
                    }
                    PromotionsManager.scheduleNextCheck(delayToNextUpdateCheck);
                }
            }
        }
        return result;
    }

    private boolean deleteUnusedFiles(UpdatesDataModel model) {
        PromotionsManager manager = this.manager;

        // Once allDeleted turns false, later deletions and directory creations are skipped and
        // false is returned.
        boolean allDeleted;
        FileHandle storage = Gdx.files.local(manager.LOCAL_PICTURES_STORAGE_DIR);
        if (!storage.exists()) {
            allDeleted = storage.file().mkdir();
        } else {
            allDeleted = true;
        }

        if (allDeleted) {
            for (String appName : model.picsToUpdate.keySet()) {
                // Every app folder named in the update is emptied, or created when missing; a name
                // that resolves outside storage fails the cleanup.
                File dir = Gdx.files.local(manager.LOCAL_PICTURES_STORAGE_DIR + appName).file();
                if (!isInside(storage.file(), dir)) {
                    allDeleted = false;
                } else if (dir.exists()) {
                    for (File file : dir.listFiles()) {
                        allDeleted = deleteFile(allDeleted, file);
                    }
                } else {
                    allDeleted = allDeleted && dir.mkdirs();
                }
            }
        }

        if (allDeleted) {
            Array<String> appNames = model.appNames;
            File[] oldAppRoots = Gdx.files.local(manager.LOCAL_PICTURES_STORAGE_DIR).file().listFiles();
            for (File file : oldAppRoots) {
                // Top-level folders for apps no longer listed in model.appNames are emptied and
                // then removed.
                if (!appNames.contains(file.getName(), false)) {
                    for (File child : file.listFiles()) {
                        allDeleted = deleteFile(allDeleted, child);
                    }
                    allDeleted = allDeleted && file.delete();
                }
            }
        }

        return allDeleted;
    }

    private static boolean isInside(File base, File target) {
        try {
            // For example, base …/promotions/pictures gives the prefix …/promotions/pictures/, so
            // …/promotions/pictures/appA is inside, while the base itself or
            // …/promotions/picturesX is not.
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean deleteFile(boolean status, File file) {
        // A file that is already gone leaves status unchanged; an existing file is deleted only
        // while status is true, and a failed delete turns status false.
        if (file.exists()) {
            if (status) {
                status = file.delete();
            } else {
                status = false;
            }
        }
        return status;
    }
}
