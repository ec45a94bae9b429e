/*
 * Static holders read by the board drawing code. Both stay null until Assets.loadGameAssets
 * assigns them, the break sets as ten arrays for 0 to 9 hits.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/** Regions of the wave and break uppers (WaveTile, GemBreakTile). Filled by Assets.loadGameAssets. */
public final class TileRegions {
	public static TextureAtlas.AtlasRegion waveRegion;

	/** Break pieces by hits left on the break bar. */
	public static Array<TextureRegion>[] breakRegionSets;
}
