/*
 * Loads textures, atlases and sounds by short name through a libGDX AssetManager that the
 * constructor builds and fits with loaders. Names become paths through buildPath, which reads only
 * the first entry of each folder and extension array. Each load method checks isLoaded, queues the
 * asset, blocks in finishLoading and then returns the managed instance. unloadAtlas and getAtlas
 * build the same path, so they work as a pair, and dispose releases the manager before the two
 * maps.
 */
package app.assets;

import app.effect.StringConcat;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ResourceTextureLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasPixmapLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.UnifiedTextureAtlasLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;

public class AssetLoader implements Disposable {
	/**
	 * One builder is reused by every buildPath call; toString copies its contents, so a returned
	 * path is not changed by later calls.
	 */
	public StringBuilder pathBuilder = new StringBuilder();
	public AssetManager assets;
	public Array<String> texturesFolder = new Array<>(new String[]{"textures"});
	public Array<String> pngExtension = new Array<>(new String[]{"png"});
	public static AssetLoader instance;
	public Array<String> atlasesFolder = new Array<>(new String[]{"atlases"});
	public Array<String> atlasExtension = new Array<>(new String[]{"atlas"});
	/**
	 * dispose casts each value to TextureAtlas, so only TextureAtlas values may be stored here.
	 */
	public HashMap atlases = new HashMap<String, TextureAtlas>();

	/**
	 * Does nothing unless the path is loaded as a UnifiedTextureAtlas, so unknown names are
	 * ignored; AssetManager.unload lowers the reference count and disposes the asset once it
	 * reaches zero.
	 */
	public final void unloadAtlas(String name) {
		String textureFullPath = buildPath(atlasesFolder.get(0), name, atlasExtension.get(0));
		if (textureFullPath != null && assets.isLoaded(textureFullPath, UnifiedTextureAtlas.class)) {
			assets.unload(textureFullPath);
		}
	}

	/**
	 * For example, ("atlases", "ui", "atlas") gives "atlases/ui.atlas"; the name gets no separator
	 * or extension check.
	 */
	public final String buildPath(String folder, String name, String extension) {
		pathBuilder.setLength(0);
		pathBuilder
				.append(folder)
				.append("/")
				.append(name)
				.append(".")
				.append(extension);
		return pathBuilder.toString();
	}

	public final UnifiedTextureAtlas getAtlas(String name) {
		String atlasPath = buildPath(atlasesFolder.get(0), name, atlasExtension.get(0));
		if (atlasPath == null) return null;
		UnifiedTextureAtlas atlas = loadAtlas(atlasPath);
		return atlas;
	}

	/**
	 * finishLoading blocks until the whole queue is done, including any other queued assets. Any
	 * exception is wrapped in a GdxRuntimeException that carries the path.
	 */
	public final UnifiedTextureAtlas loadAtlas(String atlasPath) {
		UnifiedTextureAtlas atlas;
		try {
			if (!assets.isLoaded(atlasPath, UnifiedTextureAtlas.class)) {
				assets.load(atlasPath, UnifiedTextureAtlas.class);
				assets.finishLoading();
			}
			atlas = assets.get(atlasPath, UnifiedTextureAtlas.class);
		} catch (Exception e) {
			throw new GdxRuntimeException(StringConcat.concat("failed to get atlas: ", atlasPath), e);
		}
		return atlas;
	}

	/**
	 * The suffix loaders for .jpg and .png take precedence over the default Texture loader for
	 * matching files, so only other texture files go through ResourceTextureLoader.
	 */
	public AssetLoader(FileHandleResolver resolver) {
		assets = new AssetManager(resolver);

		TextureLoader textureLoader = new TextureLoader(resolver);

		assets.setLoader(Pixmap.class, new TextureAtlasPixmapLoader(resolver));

		assets.setLoader(Texture.class, new ResourceTextureLoader(resolver));
		assets.setLoader(Texture.class, ".jpg", textureLoader);
		assets.setLoader(Texture.class, ".png", textureLoader);

		assets.setLoader(UnifiedTextureAtlas.class, new UnifiedTextureAtlasLoader(resolver));
	}

	/**
	 * Builds "textures/<name>.png". Unlike loadAtlas, errors are not wrapped and reach the caller
	 * as AssetManager throws them.
	 */
	public final Texture loadTexture(String textureName) {
		String textureFullPath = buildPath(texturesFolder.get(0), textureName, pngExtension.get(0));
		if (textureFullPath == null) {
			return null;
		} else if (!assets.isLoaded(textureFullPath, Texture.class)) {
			assets.load(textureFullPath, Texture.class);
			assets.finishLoading();
		}
		return assets.get(textureFullPath, Texture.class);

	}

	public final Sound loadSound(String soundName) {
		// Only a "sounds/" prefix is added, so the name must include its own extension.
		String soundFullPath = StringConcat.concat("sounds/", soundName);
		if (soundFullPath == null) {
			return null;
		} else if (!assets.isLoaded(soundFullPath, Sound.class)) {
			assets.load(soundFullPath, Sound.class);
			assets.finishLoading();
		}
		Sound sound = assets.get(soundFullPath, Sound.class);

		return sound;
	}

	@Override
	public final void dispose() {
		// The manager goes first and disposes everything it loaded; the map entries are then
		// disposed and the maps are emptied.
		assets.dispose();
		for (Object atla : this.atlases.values()) {
			((TextureAtlas) atla).dispose();
		}
		atlases.clear();
		for (Object tex : textures.values()) {
			((Texture)tex).dispose();
		}
		textures.clear();
	}

	/**
	 * dispose casts each value to Texture.
	 */
	public HashMap textures = new HashMap<String, Texture>();
}
