/*
 * Pairs where an atlas file is fetched from with where it is stored; the caller gives only the
 * file name and the constructor adds the folder.
 */
package app.download;

/**
 * One file of an area pack: name is the address it is fetched from, path the local file it is
 * saved to (under download/atlases, where DownloadAtlasLoader reads atlases).
 */
public final class AtlasSource {
    public final String name;
    public final String path;

    public AtlasSource(String url, String fileName) {
        this.name = url;
        this.path = "download/atlases/" + fileName;
    }
}
