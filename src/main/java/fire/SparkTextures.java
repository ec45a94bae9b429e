package fire;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class SparkTextures {
    public static TextureAtlas.AtlasRegion spark;
    public static TextureAtlas.AtlasRegion glow;
}
