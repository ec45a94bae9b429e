package game.stars;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Shared static regions, null until assigned; every reader sees the same four instances.
 */
public final class StarRegions { public static TextureAtlas.AtlasRegion regionA, regionB, regionC, regionD; }
