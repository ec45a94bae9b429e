/*
 * Saves the batch's packed colour before Image tints the batch with its own colour and parent
 * alpha. It restores that colour afterwards so actors drawn later in the same batch are not
 * tinted.
 */
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** An image that gives the batch its colour back after drawing. */
public class ImageColorReturn extends Image {
	public ImageColorReturn (TextureRegion region) {
		super(region);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		float color = batch.getPackedColor();
		super.draw(batch, parentAlpha);
		batch.setPackedColor(color);
	}
}
