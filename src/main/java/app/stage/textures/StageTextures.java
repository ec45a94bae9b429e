/*
 * Holds the game's stage textures as static fields: two atlases, single frame sequences and arrays
 * of frame sequences. Nothing here loads data; fields are assigned from outside, and those without
 * an initializer stay null until then. The preallocated arrays exist from class load with every
 * slot null, sized from GameConstants.shuffleLimit or, for layerRegions, fixed at three.
 */
package app.stage.textures;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;

import app.bridge.GameConstants;

public final class StageTextures {
    public static UnifiedTextureAtlas mainAtlas;
    public static UnifiedTextureAtlas effectsAtlas;

    public static Array<? extends TextureRegion> baseFrames;
    public static Array<? extends TextureRegion> extraFrames;
    public static Array<? extends TextureRegion> glowFrames;
    public static Array<? extends TextureRegion> flashFrames;
    public static Array<? extends TextureRegion> sparkFrames;
    public static Array<? extends TextureRegion> burstFrames;
    public static Array<? extends TextureRegion>[] burstRegions;
    public static Array<? extends TextureRegion>[] trailFrameSets;
    public static Array<? extends TextureRegion>[] waveFrameSets;
    public static Array<? extends TextureRegion>[] pulseFrameSets;
    public static Array<? extends TextureRegion> pulseFrames;
    public static Array<? extends TextureRegion>[] spinFrameSets;
    public static Array<? extends TextureRegion> spinFrames;
    public static Array<? extends TextureRegion>[] dropFrameSets;
    public static Array<? extends TextureRegion>[] riseFrameSets;
    public static Array<? extends TextureRegion> fadeFrames;
    public static Array<? extends TextureRegion>[] fadeFrameSets;
    public static Array<? extends TextureRegion> popFrames;

    /** Filled by Assets.loadGameAssets, like the sets below. */
    public static Array<? extends TextureRegion>[] sparkleRegions = new Array[GameConstants.shuffleLimit - 1];
    public static Array<TextureRegion> headerDebris;
    public static Array<? extends TextureRegion> regionsQ, regionsI, regionsD;
    /** The piggy's pieces by its layer (0 to 2), filled by Assets.loadGameAssets. */
    public static Array<? extends TextureRegion>[] layerRegions = new Array[3];

    /**
     * Raw array creation is needed because Java does not allow creating an array of a
     * bounded-wildcard generic type; the length shuffleLimit - 1 gives slots 0 to shuffleLimit -
     * 2, so a limit of 6 means five slots, the same for each array sized this way.
     */
    public static Array<? extends TextureRegion>[] baseRegions = new Array[GameConstants.shuffleLimit - 1];

    public static Array<? extends TextureRegion>[] itemRegions = new Array[GameConstants.shuffleLimit - 1];

    public static Array<? extends TextureRegion>[] regionsO = new Array[GameConstants.shuffleLimit - 1];

    public static Array<? extends TextureRegion>[] regionsW = new Array[GameConstants.shuffleLimit - 1];
}
