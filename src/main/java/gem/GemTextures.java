package gem;

import app.bridge.AssetLoader;
import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Static atlas regions and animations for gem drawing. Fields stay null until they are assigned.
 */
public final class GemTextures {

    public static TextureAtlas.AtlasRegion extraA;
    public static TextureAtlas.AtlasRegion extraB;
    public static TextureAtlas.AtlasRegion extraC;
    public static TextureAtlas.AtlasRegion extraD;
    public static TextureAtlas.AtlasRegion extraE;
    public static TextureAtlas.AtlasRegion extraF;
    public static Array<TextureAtlas.AtlasRegion> extraRegions;
    public static TextureAtlas.AtlasRegion extraH;
    public static TextureAtlas.AtlasRegion extraI;
    public static Sprite extraSprite;
    public static TextureAtlas.AtlasRegion extraK;
    public static TextureAtlas.AtlasRegion extraL;
    public static Animation animA;
    public static Animation animB;
    public static Animation animC;
    public static Animation animD;
    public static TextureAtlas.AtlasRegion pieceE;
    public static TextureAtlas.AtlasRegion pieceF;
    public static TextureAtlas.AtlasRegion pieceG;
    public static TextureAtlas.AtlasRegion frame0;
    public static TextureAtlas.AtlasRegion frame1;
    public static TextureAtlas.AtlasRegion frame2;
    public static TextureAtlas.AtlasRegion frame3;
    public static TextureAtlas.AtlasRegion frame4;
    public static TextureAtlas.AtlasRegion frame5;
    public static TextureAtlas.AtlasRegion frame6;
    public static TextureAtlas.AtlasRegion frameDefault;
    public static boolean initialized;
    public static TextureAtlas.AtlasRegion bubbleExplode;
    public static TextureAtlas.AtlasRegion coralFrame0;
    public static TextureAtlas.AtlasRegion coralFrame1;
    public static TextureAtlas.AtlasRegion coralFrame2;
    public static TextureAtlas.AtlasRegion coralFrame3;
    public static TextureAtlas.AtlasRegion coralFrame4;
    public static TextureAtlas.AtlasRegion coralFrame5;
    public static TextureAtlas.AtlasRegion coralFrame6;
    public static TextureAtlas.AtlasRegion coralV1;
    public static TextureAtlas.AtlasRegion extraZ;

    /**
     * Indices 0 to 6 return the matching frame. Any other value, including negatives, returns
     * frameDefault.
     */
    public static TextureRegion getFrame(int index) {
        switch (index) {
            case 0:
                return frame0;
            case 1:
                return frame1;
            case 2:
                return frame2;
            case 3:
                return frame3;
            case 4:
                return frame4;
            case 5:
                return frame5;
            case 6:
                return frame6;
            default:
                return frameDefault;
        }
    }

    /**
     * Sets initialized before any lookup, so it is already true if a lookup throws. Only the
     * bubble and coral regions are assigned here.
     */
    public static void load() {
        initialized = true;
        // bubble_explode is looked up without the resolution suffix, unlike the coral regions.
        bubbleExplode = Assets.atlas.findRegion("bubble_explode", 0);
        // In libGDX, findRegion returns null when no region matches the name and index, so a
        // missing frame leaves its field null.
        coralFrame0 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 0);
        coralFrame1 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 1);
        coralFrame2 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 2);
        coralFrame3 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 3);
        coralFrame4 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 4);
        coralFrame5 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 5);
        coralFrame6 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 6);
        // coral_v1 is looked up by name only, without an index.
        GemTextures.coralV1 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v1"));
    }
}
