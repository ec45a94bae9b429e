/*
 * Particle layer drawn without transform, with one atlas region shared by all instances.
 */
package evrarix;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.effect3.ParticleLayer;

public final class IconActor extends ParticleLayer {

    public static TextureAtlas.AtlasRegion iconRegion;

    public IconActor() {
        setTransform(false);
    }
}
