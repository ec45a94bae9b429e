/*
 * Static holder for three particle effect pools labelled by size and a shared boolean. Nothing
 * here initializes them.
 */
package game.ui.widgets;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;

public final class ParticlePools {
    public static VelnedexParticleEffectPool smallPool;
    public static VelnedexParticleEffectPool mediumPool;
    public static VelnedexParticleEffectPool largePool;
    public static boolean particlesEnabled;
}
