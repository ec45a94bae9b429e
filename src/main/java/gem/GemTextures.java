/*
 * Static store of gem-related atlas regions and animations, filled in one pass by load from three
 * atlases held by Assets. The common atlas supplies coral and bubble art, some of it under a
 * resolution suffix. The game atlas supplies gem art, frames and bonus sprites, and the effects
 * atlas supplies the animations. getFrame picks one of the numbered frame regions. Until load
 * runs, every field here is null.
 */
package gem;

import app.bridge.AssetLoader;
import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public final class GemTextures {

    public static TextureAtlas.AtlasRegion sparkle;
    public static TextureAtlas.AtlasRegion ring;
    public static TextureAtlas.AtlasRegion bombRegion;
    public static TextureAtlas.AtlasRegion overlayRegion;
    public static TextureAtlas.AtlasRegion frameRegion;
    public static TextureAtlas.AtlasRegion specialRegion;
    /**
     * Every region named gem in the game atlas, in index order.
     */
    public static Array<TextureAtlas.AtlasRegion> gemRegions;
    public static TextureAtlas.AtlasRegion brokenFrame;
    public static TextureAtlas.AtlasRegion intactFrame;
    public static Sprite extraSprite;
    public static TextureAtlas.AtlasRegion marker;
    public static TextureAtlas.AtlasRegion extraL;
    public static Animation animation;
    public static Animation sparkAnimation;
    public static Animation rectAnimation;
    public static Animation crackAnimation;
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
    /**
     * Set first thing in load; nothing in this class reads it.
     */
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
    public static Animation pulseAnimation;
    public static Animation coralAnim;
    public static Animation bubbleAnim;
    /** Bonus sprites by kind, filled by Assets.loadGameAssets. */
    public static TextureAtlas.AtlasRegion sprite0, sprite1, sprite2, sprite3, sprite4, sprite5, sprite6;

    /**
     * Indices 0 to 6 give the numbered frame regions; anything else, such as -1 or 7, gives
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
     * Sets initialized before any lookup, so it is already true if a lookup throws.
     */
    public static void load() {
        initialized = true;
        bubbleExplode = Assets.atlas.findRegion("bubble_explode", 0);
        // Seven frames, indices 0 to 6, under the suffixed coral_v2 name; the same name builds
        // coralAnim below.
        coralFrame0 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 0);
        coralFrame1 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 1);
        coralFrame2 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 2);
        coralFrame3 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 3);
        coralFrame4 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 4);
        coralFrame5 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 5);
        coralFrame6 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v2"), 6);
        // coral_v1 is looked up without an index.
        GemTextures.coralV1 = Assets.atlas.findRegion(AssetLoader.withResolutionSuffix("coral_v1"));
        // The gem regions of the level atlases, which Assets.loadAssets loads.
        GemTextures.gemRegions = Assets.gameAtlas.findRegions("gem");
        GemTextures.specialRegion = Assets.gameAtlas.findRegion("gem_special");
        GemTextures.bombRegion = Assets.gameAtlas.findRegion("bomb");
        GemTextures.overlayRegion = Assets.gameAtlas.findRegion("gem_glow");
        GemTextures.frameRegion = Assets.gameAtlas.findRegion("gem_frame");
        GemTextures.brokenFrame = Assets.gameAtlas.findRegion("frame_broken");
        GemTextures.intactFrame = Assets.gameAtlas.findRegion("frame_intact");
        GemTextures.marker = Assets.gameAtlas.findRegion("marker");
        GemTextures.sparkle = Assets.gameAtlas.findRegion("hint_sparkle");
        GemTextures.ring = Assets.gameAtlas.findRegion("hint_ring");
        // The bonus regions share one name and differ only by index 0 to 6.
        GemTextures.sprite0 = Assets.gameAtlas.findRegion("bonus", 0);
        GemTextures.sprite1 = Assets.gameAtlas.findRegion("bonus", 1);
        GemTextures.sprite2 = Assets.gameAtlas.findRegion("bonus", 2);
        GemTextures.sprite3 = Assets.gameAtlas.findRegion("bonus", 3);
        GemTextures.sprite4 = Assets.gameAtlas.findRegion("bonus", 4);
        GemTextures.sprite5 = Assets.gameAtlas.findRegion("bonus", 5);
        GemTextures.sprite6 = Assets.gameAtlas.findRegion("bonus", 6);
        // Indexed variants of gem_frame, which getFrame returns; frameRegion above takes the first
        // region of that name, whatever its index.
        GemTextures.frame0 = Assets.gameAtlas.findRegion("gem_frame", 0);
        GemTextures.frame1 = Assets.gameAtlas.findRegion("gem_frame", 1);
        GemTextures.frame2 = Assets.gameAtlas.findRegion("gem_frame", 2);
        GemTextures.frame3 = Assets.gameAtlas.findRegion("gem_frame", 3);
        GemTextures.frame4 = Assets.gameAtlas.findRegion("gem_frame", 4);
        GemTextures.frame5 = Assets.gameAtlas.findRegion("gem_frame", 5);
        GemTextures.frame6 = Assets.gameAtlas.findRegion("gem_frame", 6);
        GemTextures.frameDefault = Assets.gameAtlas.findRegion("gem_frame_default");
        // Each animation runs at 0.05 s per frame, which is 20 frames a second.
        GemTextures.animation = Assets.animation(Assets.effectsAtlas, "gem_shine", 0.05F);
        GemTextures.sparkAnimation = Assets.animation(Assets.effectsAtlas, "gem_spark", 0.05F);
        GemTextures.rectAnimation = Assets.animation(Assets.effectsAtlas, "gem_rect", 0.05F);
        GemTextures.crackAnimation = Assets.animation(Assets.effectsAtlas, "gem_crack", 0.05F);
        GemTextures.pulseAnimation = Assets.animation(Assets.effectsAtlas, "gem_pulse", 0.05F);
        // These two come from the common atlas, under the same names as the single regions looked
        // up at the start.
        GemTextures.coralAnim = Assets.animation(Assets.atlas, AssetLoader.withResolutionSuffix("coral_v2"), 0.05F);
        GemTextures.bubbleAnim = Assets.animation(Assets.atlas, "bubble_explode", 0.05F);
    }
}
