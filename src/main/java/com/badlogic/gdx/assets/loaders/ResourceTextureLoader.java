/*
 * Loads a Texture in two phases. loadAsync decodes a Pixmap, away from the GL thread, from a
 * platform input stream named after the file. loadSync then builds the Texture on the GL thread
 * and applies the parameter's mipmap, filter and wrap settings. The decoded pixmap waits in a
 * field between the two calls, so each loadAsync must be followed by its loadSync before the next
 * asset starts.
 */
package com.badlogic.gdx.assets.loaders;

import java.io.InputStream;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

import app.loading.PlatformInfoHolder;

/**
 * Loads a Texture from the platform's raw resources: the resource is named by the file name
 * without folder and extension.
 */
public class ResourceTextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
	public Pixmap pixmap;

	public ResourceTextureLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync (AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
		// The handle keeps only the bare name, so "textures/bg.png" becomes "bg". The overridden
		// read makes Pixmap take its bytes from PlatformInfoHolder instead of the file system.
		pixmap = new Pixmap(new FileHandle(file.nameWithoutExtension()) {
			@Override
			public InputStream read () {
				return PlatformInfoHolder.getInstance().getInputStream(name());
			}
		});
	}

	@Override
	public Texture loadSync (AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
		Pixmap pixmap = this.pixmap;
		// The field is cleared before the texture is built, so no pixmap from this asset is left
		// behind for the next one.
		this.pixmap = null;
		Texture texture;
		if (parameter == null) {
			texture = new Texture(pixmap);
		} else {
			texture = new Texture(pixmap, parameter.genMipMaps);
			texture.setFilter(parameter.minFilter, parameter.magFilter);
			texture.setWrap(parameter.wrapU, parameter.wrapV);
		}
		pixmap.dispose();
		return texture;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
		// Returning null tells AssetManager there is nothing to load before this asset.
		return null;
	}
}
