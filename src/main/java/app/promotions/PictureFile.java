/*
 * Identifies a picture file in local storage by its handle and the name of its parent directory,
 * so "promotions/pictures/appA/x.png" gives folderName "appA"; equals and hashCode both use these
 * two fields.
 */
package app.promotions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public final class PictureFile {

    public final FileHandle handle;
    public final String     folderName;

    public PictureFile(String path) {
        this.handle = Gdx.files.local(path);
        this.folderName = this.handle.parent().name();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof PictureFile)) {
            return false;
        }
        PictureFile pf = (PictureFile) o;
        return this.handle.equals(pf.handle) && this.folderName.equals(pf.folderName);
    }

    @Override
    public int hashCode() {
        // The two hashes are multiplied, so a zero hash in either field gives zero.
        int result = this.handle.hashCode() * 527 * 31;
        return this.folderName.hashCode() * result;
    }

}
