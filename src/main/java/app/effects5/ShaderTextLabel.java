/*
 * Transformable label that switches the batch to the shared label shader for its own draw only.
 * Afterwards it resets the batch to the default shader, so a custom shader set before it is not
 * restored. Font scale is the font's scale plus its offset.
 */
package app.effects5;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import app.input.Assets2;
import app.input.LabelShader;

public final class ShaderTextLabel extends TransformableLabel {

    public ShaderTextLabel(CharSequence text, Assets2.FontInfo font, Color color) {
        super(text, new Label.LabelStyle(font.font, color));
        this.setFontScale(font.font.getScaleX() + font.scaleOffset, font.font.getScaleY() + font.scaleOffset);
        this.pack();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        batch.setShader(LabelShader.get());
        super.draw(batch, parentAlpha);
        batch.setShader(null);
    }
}
