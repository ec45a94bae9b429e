/*
 * Shared static animations, regions and scale read by the powerup effects; nothing here assigns
 * them, so they must be set before any powerup runs.
 */
package game.powerup;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public final class EffectAssets {
    public static Animation idleAnimation;
    public static Animation flameAnimation;
    public static Array<? extends TextureRegion> sparkRegions;
    public static TextureAtlas.AtlasRegion rocketRegion;
    public static float regionScale;

}
