/*
 * Keeps the in-memory list of promotion pictures in step with the image files PromotionsManager
 * has stored locally. getInstance creates the single instance lazily and refreshes it once.
 * refreshPictures acts only when no downloads are pending and CallbackHolder.listener allows it.
 * It then drops entries whose files have vanished, disposing their textures, queues a background
 * load for each new file, and shuffles the list.
 */
package app.promotions;

import app.bridge.GameConstants;
import app.input.Assets;
import app.input.BackgroundThreadFactory;
import app.input.CallbackHolder;

import ads.controller.Creature;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import com.zentafen.three.game.MatchGame;

import java.util.Iterator;
import java.util.concurrent.Executors;

public final class PromotionPictures {
    public static PromotionPictures instance;
    public Array<PromotionPicture> pictures = new Array<PromotionPictures.PromotionPicture>();
    public int index;

    public static PromotionPictures getInstance() {
        if (instance == null) {
            instance = new PromotionPictures();
            // instance is assigned before this call, so the nested getInstance returns it instead
            // of recursing.
            getInstance().refreshPictures();
        }
        return instance;
    }

    public void refreshPictures() {
        // Skips all refreshing when GameConstants.maxLevel equals the application version reported
        // by Gdx.
        if (GameConstants.maxLevel == Gdx.app.getVersion())
            return;

        PromotionsManager am = MatchGame.instance.adManager;
        if (am == null)
            return;

        boolean updateAllowed;
        synchronized (am.countLock) {
            // A pending count above zero means an updates request or a picture download is still
            // in flight, so the files on disk may be incomplete.
            if (am.pendingDownloads == 0) {
                if (CallbackHolder.listener == null) {
                    CallbackHolder.listener = CallbackHolder.defaultListener;
                }
                updateAllowed = CallbackHolder.listener.isAllowed();
            } else {
                updateAllowed = false;
            }
        }

        if (updateAllowed) {

            am = MatchGame.instance.adManager;
            boolean downloadsFinished;
            // The count is read again after the permission check, since a download may have
            // started in the meantime.
            synchronized (am.countLock) {
                downloadsFinished = am.pendingDownloads <= 0;
            }
            Array<PictureFile> picturesToCheck = null;
            if (downloadsFinished) {
                FileHandle storageLocation = Gdx.files.local(PromotionsManager.LOCAL_PICTURES_STORAGE_DIR);
                picturesToCheck = new Array<PictureFile>();
                synchronized (am.namesLock) {
                    // A null cache, as left by PromotionsManager.checkForUpdates, forces a fresh
                    // recursive scan of storage for png and jpg files.
                    if (am.pictureNames == null) {
                        am.pictureNames = new Array<String>();
                        PromotionsManager.collectPictureNames(am.pictureNames, storageLocation);
                    }
                    for (String path : am.pictureNames) {
                        picturesToCheck.add(new PictureFile(path));
                    }
                }
            }

            if (null != picturesToCheck && picturesToCheck.size > 0) {

                for (Iterator<PromotionPicture> iter = this.pictures.iterator(); iter.hasNext();) {
                    PromotionPicture pp = iter.next();
                    // The false flag makes contains compare with equals rather than identity, so a
                    // new PictureFile for the same path matches.
                    if (!picturesToCheck.contains(pp.file, false)) {
                        pp.dispose();
                        iter.remove();
                    }
                }

                for (PictureFile pf : picturesToCheck) {
                    PromotionPicture pp = new PromotionPicture(pf);
                    if (!this.pictures.contains(pp, false)) {
                        // Each new picture gets a Creature task with the value 5 on the shared
                        // single-thread executor, created on first use; if that executor has
                        // terminated, the picture is still listed but no task is submitted.
                        Creature load = new Creature(pp, 5);
                        if (Assets.executor == null) {
                            Assets.executor = Executors.newSingleThreadExecutor(new BackgroundThreadFactory());
                        }
                        if (!Assets.executor.isTerminated()) {
                            Assets.executor.submit(load);
                        }
                        this.pictures.add(pp);
                    }
                }

                // Randomises the display order and restarts index at the first picture.
                this.pictures.shuffle();
                this.index = 0;
            }
        }
    }

    public static final class PromotionPicture implements Disposable {
        public PictureFile file;
        public Texture    texture;
        public boolean    ready;
        public boolean    disposed;

        public PromotionPicture(PictureFile file) {
            this.file = file;
        }

        @Override
        public void dispose() {
            if (this.texture != null) {
                this.texture.dispose();
                this.texture = null;
            }
            this.disposed = true;
            this.ready = false;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof PromotionPicture)) {
                return false;
            }
            PromotionPicture pp = (PromotionPicture) o;
            return this.file.equals(pp.file);
        }

        @Override
        public int hashCode() {
            int result = this.file.hashCode();
            result = 63 * result;
            return result;
        }

    }

}
