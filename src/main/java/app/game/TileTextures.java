/*
 * Static texture holders shared by every board cell. They are null until Assets.loadGameAssets
 * looks the regions up by name, and the fixed array sizes here must match the index ranges that
 * the loader writes.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Regions a board cell (Tile) draws: its layers under the gem, the grass marks, the uppers and
 * their particles. Filled by Assets.loadGameAssets.
 */
public final class TileTextures {
	public static TextureAtlas.AtlasRegion cell, highlight;

	/** Blink of a layer being hit, by layer count left (0 to 3). */
	public static Animation[] blinkAnimations = new Animation[4];

	/** Layers under the gem, by layer count minus one. */
	public static TextureRegion[] underRegions = new TextureRegion[3];
	public static TextureRegion underBase, underJoin, underCorner, markBase, markJoin, markCorner;

	public static TextureRegion upperRegion1, upperRegion2, upperRegion3, upperRegion4, upperRegion5, upperRegion6,
			upperRegion7;

	/** Coloured uppers 8 to 14, by upper type minus 8. */
	public static TextureRegion[] colorUpperRegions = new TextureRegion[7];

	public static Array<TextureRegion> underParticles, particles1, particles2, particles3, particles6, particles7;
	/**
	 * Seven slots, one for each coloured upper, filled in the same loop as colorUpperRegions.
	 */
	public static Array<TextureRegion>[] colorParticles = new Array[7];

	/** Regions of a moving piece, by the move kind that Tile.setupMove gives it (1 to 7). */
	public static TextureAtlas.AtlasRegion[] moveRegions = new TextureAtlas.AtlasRegion[8];

	/**
	 * The loader never fills index 0, so kind 0 gives null; a kind above 7 or below 0 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static TextureRegion getMoveRegion(int kind) {
		return moveRegions[kind];
	}
}
