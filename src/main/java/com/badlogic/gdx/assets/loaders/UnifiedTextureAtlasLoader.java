/*
 * Builds a UnifiedTextureAtlas synchronously from its .atlas text. Page data is resolved relative
 * to the atlas file's folder, and no dependencies are declared for AssetManager to load first. The
 * only option is vertical flipping of the regions.
 */
package com.badlogic.gdx.assets.loaders;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas.UnifiedTextureAtlasData;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a UnifiedTextureAtlas from its .atlas file; the page images are read from the atlas's
 * folder by the atlas itself.
 */
public class UnifiedTextureAtlasLoader
	extends SynchronousAssetLoader<UnifiedTextureAtlas, UnifiedTextureAtlasLoader.UnifiedTextureAtlasParameter> {
	public UnifiedTextureAtlasLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public UnifiedTextureAtlas load (AssetManager assetManager, String fileName, FileHandle file,
		UnifiedTextureAtlasParameter parameter) {
		// A null parameter counts as no flip, so callers may load the atlas without parameters.
		boolean flip = parameter != null && parameter.flip;
		// The reader is buffered at 64 characters and consumed by UnifiedTextureAtlasData.
		BufferedReader reader = new BufferedReader(new InputStreamReader(file.read()), 64);
		return new UnifiedTextureAtlas(new UnifiedTextureAtlasData(reader, file.parent(), flip));
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, UnifiedTextureAtlasParameter parameter) {
		// null means no dependent assets are queued before this atlas.
		return null;
	}

	/**
	 * Passed to AssetManager.load to choose flipping; the default leaves regions unflipped.
	 */
	public static class UnifiedTextureAtlasParameter extends AssetLoaderParameters<UnifiedTextureAtlas> {
		/** Whether to flip the regions vertically. */
		public boolean flip = false;
	}
}
