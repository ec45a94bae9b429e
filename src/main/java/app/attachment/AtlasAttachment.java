package app.attachment;

import com.badlogic.gdx.graphics.g2d.Batch;

import app.effects5.ShaderLabel;

/** Draws the shader label group named after this attachment, without its five-character suffix. */
public final class AtlasAttachment extends TransformNode {
    public final String dataName;

    public AtlasAttachment(String name) {
        super(name);

        // Names shorter than five characters throw here. For example, a ten-character name keeps
        // its first five characters.
        dataName = name.substring(0, name.length() - 5);
    }

    public final void draw(Batch batch) {
        ShaderLabel.removeKey(dataName);
        ShaderLabel.drawGroup(batch, dataName);
    }
}
