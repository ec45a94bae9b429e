/*
 * Loads pyramid_ring.json from the game atlas at a caller-given scale and exposes left and right
 * animation name pairs for three ring sizes.
 */
package app.animation;

import app.input.Assets;

public final class PyramidRingAsset extends AssetBundle
{

    public static final String ring4x3Anims[] = {
        "01_ring_anim_4x3_l", "01_ring_anim_4x3_r"
    };
    public static final String ring3x2Anims[] = {
        "02_ring_anim_3x2_l", "02_ring_anim_3x2_r"
    };
    public static final String ring2x1Anims[] = {
        "03_ring_anim_2x1_l", "03_ring_anim_2x1_r"
    };

    public PyramidRingAsset(float f)
    {
        super(Assets.gameAtlas, "pyramid_ring.json", f);
    }

}
