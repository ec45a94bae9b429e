/*
 * Sets the shader from LabelShader around the text field's own drawing. The field starts with
 * empty text.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;

import app.input.LabelShader;

/** A text field whose glyphs are drawn with the labels' font shader. */
public class DistanceFieldFontTextField extends TextField {
	public DistanceFieldFontTextField (TextFieldStyle style) {
		super("", style);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		batch.setShader(LabelShader.get());
		super.draw(batch, parentAlpha);
		// Null returns the batch to its default shader, not to whatever shader was set before this
		// draw.
		batch.setShader(null);
	}
}
