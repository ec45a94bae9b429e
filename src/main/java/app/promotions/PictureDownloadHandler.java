/*
 * Builds the GET request for one promotion picture and handles its response by saving the bytes
 * under the local pictures directory. UpdatesRequestHandler creates one per file, sets listener,
 * posts the request and then waits on manager.countLock. handle reports back by storing its result
 * code in that listener and decrementing manager.pendingDownloads under the same lock. The code is
 * the HTTP status, or 2 when the picture could not be written locally.
 */
package app.promotions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;

import net.HttpRetryListener;

public final class PictureDownloadHandler implements HttpRetryListener.RequestBuilder, HttpRetryListener.ResponseHandler {

    public final PromotionsManager manager;
    public final String            folder;
    public final String            picName;
    /** The listener that sends this download; its result is stored before the waiting check is woken. */
    public HttpRetryListener       listener;

    public PictureDownloadHandler(PromotionsManager manager, String folder, String picName) {
        this.manager = manager;
        this.folder = folder;
        this.picName = picName;
    }

    @Override
    public Net.HttpRequest build() {
        PromotionsManager manager = this.manager;
        String folder = this.folder;
        String picName = this.picName;

        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);

        // The folder and picture name travel as query values, with the type fixed to "pic".
        String url = PromotionsManager.buildPictureUrl("pic", folder, picName);
        request.setUrl(url);
        Gdx.app.debug(manager.TAG, "send :  " + url);

        return request;
    }

    @Override
    public int handle(Net.HttpResponse response) {

        PromotionsManager manager = this.manager;
        String folder = this.folder;
        String picName = this.picName;

        int result = response.getStatus().getStatusCode();
        // Only a 200 response writes a file; any other status is passed on unchanged as the
        // result.
        if (response.getStatus().getStatusCode() == 200) {
            byte[] filebytes = response.getResult().clone();
            FileHandle storage = Gdx.files.local(manager.LOCAL_PICTURES_STORAGE_DIR);
            FileHandle picture = Gdx.files.local(manager.LOCAL_PICTURES_STORAGE_DIR + folder + "/" + picName);
            // A folder or name that resolves outside the storage directory, for example through
            // "..", is refused without writing anything.
            if (!isInside(storage.file(), picture.file())) {
                // result code for a failed local write
                result = 2;
            } else {
                try {
                    picture.writeBytes(filebytes, false);
                } catch (GdxRuntimeException e) {
                    if (e.getCause() instanceof IOException) {
                        // Removes a partly written file so a broken picture is not left in storage
                        // for the next scan.
                        if (picture.exists()) {
                            picture.delete();
                        }
                        // result code for a failed local write
                        result = 2;
                    }
                }
            }
        }
        // Runs on every path, including non-200: stores the result where UpdatesRequestHandler.handle
        // reads it, then wakes that waiting thread.
        synchronized (manager.countLock) {
            this.listener.lastResult = result;
            --manager.pendingDownloads;
            manager.countLock.notify();
        }

        return result;
    }

    private static boolean isInside(File base, File target) {
        try {
            // Appending the separator means the storage directory itself, or a sibling whose path
            // merely begins with the same text, is not counted as inside.
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

}
