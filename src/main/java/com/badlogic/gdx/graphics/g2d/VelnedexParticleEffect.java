/*
 * Holds a list of particle emitters and forwards start, update, draw, reset, completion and
 * position calls to each of them in order. Loading reads the emitters one after another from a .p
 * file, optionally replaces every emitter's image names, and then resolves those names to sprites
 * in a TextureAtlas. The size and motion factors applied so far are tracked, so reset can undo
 * them by applying their reciprocals. Copies build a new emitter from each source emitter and keep
 * the source's scale factors.
 */
package com.badlogic.gdx.graphics.g2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

/**
 * A particle effect of VelnedexParticleEmitters read from a libGDX .p file. The image names of
 * the emitters can be replaced when the emitters are loaded or copied, so one .p file serves
 * effects with different images.
 */
public class VelnedexParticleEffect {
	public final Array<VelnedexParticleEmitter> emitters;
	/**
	 * Each factor is the product of all scaling applied since the last reset; 1 means unscaled.
	 */
	public float xSizeScale = 1.0F;
	public float ySizeScale = 1.0F;
	public float motionScale = 1.0F;

	public VelnedexParticleEffect () {
		emitters = new Array<VelnedexParticleEmitter>(8);
	}

	public VelnedexParticleEffect (VelnedexParticleEffect effect) {
		// true makes the array ordered, so the copies keep the source's draw order.
		emitters = new Array<VelnedexParticleEmitter>(true, effect.emitters.size);
		for (int i = 0, n = effect.emitters.size; i < n; i++)
			emitters.add(new VelnedexParticleEmitter(effect.emitters.get(i)));
		xSizeScale = effect.xSizeScale;
		ySizeScale = effect.ySizeScale;
		motionScale = effect.motionScale;
	}

	/**
	 * Copies the effect's emitters. Non-empty imageNames replace the image names of every emitter;
	 * the sprites are then taken from the atlas.
	 */
	public VelnedexParticleEffect (VelnedexParticleEffect effect, String[] imageNames, TextureAtlas atlas) {
		// The names must be replaced before loadEmitterImages, because it builds the sprites from
		// them.
		this(effect);
		setImageNames(imageNames);
		loadEmitterImages(atlas);
	}

	public final void start () {
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).start();
	}

	/** Resets the emitters and undoes any scaling. */
	public final void reset () {
		reset(true);
	}

	public final void reset (boolean resetScaling) {
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).reset();
		// Rescaling happens only when some factor differs from 1. After scaleEffect(2), reset
		// applies 0.5 to sizes and motion, then sets the factors to exactly 1, which drops any
		// rounding left by the division.
		if (resetScaling && (xSizeScale != 1.0F || ySizeScale != 1.0F || motionScale != 1.0F)) {
			scaleEffect(1.0F / xSizeScale, 1.0F / ySizeScale, 1.0F / motionScale);
			xSizeScale = ySizeScale = motionScale = 1.0F;
		}
	}

	public final void update (float delta) {
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).update(delta);
	}

	public final void draw (Batch batch) {
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).draw(batch);
	}

	/** Updates by delta, then draws. */
	public final void draw (Batch batch, float delta) {
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).draw(batch, delta);
	}

	/** Lets every emitter finish its particles and stop. */
	public final void allowCompletion () {
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).allowCompletion();
	}

	public final boolean isComplete () {
		// An effect with no emitters counts as complete.
		for (int i = 0, n = emitters.size; i < n; i++)
			if (!emitters.get(i).isComplete()) return false;
		return true;
	}

	public final void setPosition (float x, float y) {
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).setPosition(x, y);
	}

	public final Array<VelnedexParticleEmitter> getEmitters () {
		return emitters;
	}

	/** Reads the effect from a .p file and takes the emitters' images from the atlas. */
	public final void load (FileHandle effectFile, TextureAtlas atlas) {
		// An empty array keeps the names read from the file, because setImageNames returns at once
		// on empty input.
		loadEmitters(effectFile, new String[0]);
		loadEmitterImages(atlas);
	}

	/** Reads the emitters of a .p file; non-empty imageNames replace the names of their images. */
	public final void loadEmitters (FileHandle effectFile, String[] imageNames) {
		// Existing emitters are dropped first, so loading again replaces them instead of
		// appending.
		emitters.clear();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(effectFile.read()), 512);
			// Each emitter reads from the reader's current position, and one separator line is
			// read after it; the end of the file there ends the loop. The first emitter is read
			// before any end check, so the file must contain at least one.
			while (true) {
				emitters.add(new VelnedexParticleEmitter(reader));
				if (reader.readLine() == null) break;
			}
		} catch (IOException ex) {
			// An IOException is rethrown unchecked with the file in the message; the finally block
			// closes the reader on both paths.
			throw new GdxRuntimeException("Error loading effect: " + effectFile, ex);
		} finally {
			StreamUtils.closeQuietly(reader);
		}
		setImageNames(imageNames);
	}

	public final void setImageNames (String[] imageNames) {
		if (imageNames == null || imageNames.length == 0) return;
		// Every emitter receives the same names, each emitter in its own new Array.
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).setImagePaths(new Array<String>(imageNames));
	}

	/** Gives each emitter a sprite per image name, found in the atlas by the file name without extension. */
	public final void loadEmitterImages (TextureAtlas atlas) {
		for (int i = 0, n = emitters.size; i < n; i++) {
			ParticleEmitter emitter = emitters.get(i);
			Array<String> imagePaths = emitter.getImagePaths();
			// Emitters without image paths keep the sprites they already had.
			if (imagePaths.size == 0) continue;
			Array<Sprite> sprites = new Array<Sprite>(imagePaths.size);
			for (int j = 0; j < imagePaths.size; j++) {
				// Backslashes become slashes and only the file name without extension is used, so
				// "images\star.png" looks up the region "star".
				String name = imagePaths.get(j).replace('\\', '/');
				name = name.substring(name.lastIndexOf('/') + 1);
				int dot = name.lastIndexOf('.');
				if (dot != -1) name = name.substring(0, dot);
				Sprite sprite = atlas.createSprite(name);
				// A missing region stops loading with its name in the message; emitters already
				// handled keep their new sprites.
				if (sprite == null) throw new IllegalArgumentException("SpriteSheet missing image: " + name);
				sprites.add(sprite);
			}
			emitter.setSprites(sprites);
		}
	}

	public final void scaleEffect (float scaleFactor) {
		scaleEffect(scaleFactor, scaleFactor, scaleFactor);
	}

	/** Scales the particles' sizes by the x and y factors and their motion by motionScaleFactor. */
	public final void scaleEffect (float xSizeScaleFactor, float ySizeScaleFactor, float motionScaleFactor) {
		// The factors multiply into the stored totals: scaling by 2 and then by 1.5 stores 3,
		// which reset later divides out.
		xSizeScale *= xSizeScaleFactor;
		ySizeScale *= ySizeScaleFactor;
		motionScale *= motionScaleFactor;
		for (int i = 0, n = emitters.size; i < n; i++) {
			ParticleEmitter emitter = emitters.get(i);
			// Emitters get only this call's factors, because their sizes and motion already carry
			// the earlier ones.
			emitter.scaleSize(xSizeScaleFactor, ySizeScaleFactor);
			emitter.scaleMotion(motionScaleFactor);
		}
	}

	public final void setEmittersCleanUpBlendFunction (boolean cleanUpBlendFunction) {
		for (int i = 0, n = emitters.size; i < n; i++)
			emitters.get(i).setCleansUpBlendFunction(cleanUpBlendFunction);
	}
}
