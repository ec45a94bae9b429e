/*
 * Static holders for the atlas regions of the board, star, star shard and star flash images.
 */
package game.stars;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class StarRegions { public static TextureAtlas.AtlasRegion boardRegion, starRegion, starShardRegion, starFlashRegion; }
