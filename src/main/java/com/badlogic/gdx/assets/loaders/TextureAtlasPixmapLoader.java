/*
 * Loads a Pixmap for an atlas page without creating a Texture. loadAsync reads the sibling .atlas
 * file, takes its first page and decodes that page's image. It reads the image from the page's
 * file, or from a platform resource stream when the page has no file. loadSync hands the decoded
 * pixmap over through the field, and pages after the first are never read.
 */
package com.badlogic.gdx.assets.loaders;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas.UnifiedTextureAtlasData;
import com.badlogic.gdx.utils.Array;

import app.loading.PlatformInfoHolder;

/**
 * Loads the page image of an atlas as a Pixmap: "atlases/avatars.pixmap" reads the first page
 * of "atlases/avatars.atlas", so its regions' coordinates address the pixmap.
 */
public class TextureAtlasPixmapLoader extends AsynchronousAssetLoader<Pixmap, TextureAtlasPixmapLoader.TextureAtlasPixmapParameter> {
	public Pixmap pixmap;

	public TextureAtlasPixmapLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, TextureAtlasPixmapParameter parameter) {
		// The atlas shares the folder and base name, so "ui/icons.pixmap" reads "ui/icons.atlas".
		FileHandle atlasFile = file.sibling(file.nameWithoutExtension() + ".atlas");
		// 64 is the reader's buffer size in characters.
		BufferedReader reader = new BufferedReader(new InputStreamReader(atlasFile.read()), 64);
		// false is the flip flag, so regions are read unflipped. pages.first() throws if the atlas
		// declares no page.
		UnifiedTextureAtlasData.UnifiedPage page = new UnifiedTextureAtlasData(reader, atlasFile.parent(), false).pages.first();
		// When a page has no texture file, its stream resource name is read through
		// PlatformInfoHolder instead.
		if (page.textureFile != null)
			pixmap = new Pixmap(page.textureFile);
		else
			pixmap = new Pixmap(new FileHandle(page.textureStreamResourceName) {
				@Override
				public java.io.InputStream read () {
					return PlatformInfoHolder.getInstance().getInputStream(name());
				}
			});
	}

	@Override
	public Pixmap loadSync (AssetManager manager, String fileName, FileHandle file, TextureAtlasPixmapParameter parameter) {
		Pixmap pixmap = this.pixmap;
		// Clearing the field leaves the returned pixmap as the only reference, so the next load
		// starts empty.
		this.pixmap = null;
		return pixmap;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, TextureAtlasPixmapParameter parameter) {
		// null means AssetManager has no other assets to load first.
		return null;
	}

	public static class TextureAtlasPixmapParameter extends AssetLoaderParameters<Pixmap> {
	}
}
