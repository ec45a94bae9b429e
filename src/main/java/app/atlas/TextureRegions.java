/*
 * Ten public static atlas-region slots shared across the program. Nothing in this class assigns
 * them, so each stays null until other code writes it, and any reader must run after that.
 */
package app.atlas;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class TextureRegions {

     public static TextureAtlas.AtlasRegion region1;

     public static TextureAtlas.AtlasRegion region2;

     public static TextureAtlas.AtlasRegion region3;

    public static TextureAtlas.AtlasRegion region4;

     public static TextureAtlas.AtlasRegion region5;

    public static TextureAtlas.AtlasRegion region6;

    public static TextureAtlas.AtlasRegion region7;

    public static TextureAtlas.AtlasRegion region8;

    public static TextureAtlas.AtlasRegion region9;

    public static TextureAtlas.AtlasRegion region10;
}
