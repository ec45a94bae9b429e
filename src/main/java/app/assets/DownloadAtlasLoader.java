/*
 * Loads atlases from "download/atlases" in local storage through a LocalFileHandleResolver, and
 * reuses all of AssetLoader's loading methods.
 */
package app.assets;

import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.utils.Array;

public final class DownloadAtlasLoader extends AssetLoader {
	public DownloadAtlasLoader() {
		super(new LocalFileHandleResolver());
		atlasesFolder = new Array<>(new String[]{"download/atlases"});
		atlasExtension = new Array<>(new String[]{"atlas"});
	}
}
