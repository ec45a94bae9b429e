/*
 * Spine attachment loader built on a texture atlas, which also keeps that atlas in a public field.
 */
package app.attachment;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

public final class AtlasHolder extends AtlasAttachmentLoader {
    public TextureAtlas atlas;

    public AtlasHolder(TextureAtlas atlas) {
        super(atlas);
        this.atlas = atlas;
    }
}
