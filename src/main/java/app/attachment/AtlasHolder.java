package app.attachment;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class AtlasHolder extends AtlasBase {
    public TextureAtlas atlas;

    /**
     * Keeps its own reference besides passing the atlas to the base class.
     */
    public AtlasHolder(TextureAtlas atlas) {
        super(atlas);
        this.atlas = atlas;
    }
}
