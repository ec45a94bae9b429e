/*
 * Loads one atlas through AssetManager with UnifiedTextureAtlasLoader and checks that regions and
 * sprites are found by plain name and by an "_N" index suffix. load runs once before all tests. It
 * points Gdx.gl, Gdx.gl20 and Gdx.graphics at proxies built by answering, and it resolves every
 * file name against this package's directory. The loaded atlas is kept in a static field that
 * every test reads. release clears those globals afterwards.
 */
package com.badlogic.gdx.assets.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.GdxNativesLoader;

/** Reads atlases/unified.atlas (a 4x4 page: "gem", and "run" with indices 0 and 1) through the loader. */
public class UnifiedTextureAtlasLoaderTest {
	/**
	 * Shared by every test and set once in load, so the tests only read it and never change it.
	 */
	static UnifiedTextureAtlas atlas;

	@BeforeClass
	public static void load () throws Exception {
		GdxNativesLoader.load();
		// No GPU here: every GL and graphics call answers a plain default.
		Gdx.gl = Gdx.gl20 = answering(GL20.class);
		Gdx.graphics = answering(Graphics.class);
		// getResource resolves relative to this class's package. Going up two parents from the
		// .atlas file gives the package directory, so joining "atlases/unified.atlas" to it leads
		// back to the same file.
		final File base = new File(UnifiedTextureAtlasLoaderTest.class.getResource("atlases/unified.atlas").toURI()).getParentFile().getParentFile();
		AssetManager manager = new AssetManager(fileName -> new FileHandle(new File(base, fileName)));
		// The loader gets the same resolver as the manager, so the files it opens itself are found
		// under the same directory.
		manager.setLoader(UnifiedTextureAtlas.class, new UnifiedTextureAtlasLoader(fileName -> new FileHandle(new File(base, fileName))));
		manager.load("atlases/unified.atlas", UnifiedTextureAtlas.class);
		// finishLoading blocks until everything queued is loaded, so the get call on the next line
		// can return the atlas at once.
		manager.finishLoading();
		atlas = manager.get("atlases/unified.atlas", UnifiedTextureAtlas.class);
	}

	@AfterClass
	public static void release () {
		// These globals outlive the class, so they are cleared to keep the proxies away from later
		// test classes in the same JVM.
		Gdx.gl = Gdx.gl20 = null;
		Gdx.graphics = null;
	}

	static <T> T answering (Class<T> type) {
		// Each call is answered by its return type alone: int calls give 1, other numbers give 0,
		// booleans give false and anything else gives null. Object methods reached through the
		// proxy follow the same rule, so hashCode gives 1 and equals gives false.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
			Class<?> returnType = method.getReturnType();
			if (returnType == boolean.class) return false;
			if (returnType == int.class) return 1;
			if (returnType == float.class) return 0f;
			if (returnType == long.class) return 0L;
			return null;
		}));
	}

	@Test
	public void findsRegionsByNameAndTheIndexSuffix () {
		AtlasRegion gem = atlas.findRegion("gem");
		assertNotNull(gem);
		assertEquals(2, gem.getRegionWidth());
		// "run_1" is the second region named "run": the one at 0,2.
		AtlasRegion run1 = atlas.findRegion("run_1");
		assertNotNull(run1);
		assertEquals(1, run1.index);
		assertEquals(2, run1.getRegionY());
		assertNull(atlas.findRegion("coin"));
		assertEquals(2f, atlas.getGraphicsScale(), 0f);
	}

	@Test
	public void createsSpritesByTheIndexSuffix () {
		Sprite sprite = atlas.createSprite("run_0");
		assertNotNull(sprite);
		assertEquals(2, sprite.getRegionX());
		// The same out-of-range suffix that findRegion rejects also makes createSprite return
		// null.
		assertNull(atlas.createSprite("run_5"));
	}

	/** An index suffix past the last region of that name finds no region instead of throwing. */
	@Test
	public void anIndexPastTheLastRegionFindsNone () {
		assertNull(atlas.findRegion("run_5"));
	}
}
