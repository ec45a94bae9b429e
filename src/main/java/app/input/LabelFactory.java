/*
 * Builds text labels whose fonts are looked up in Assets2, either from raw text or from a
 * localization key. For a key, the text comes from the text bundle and the font name from the font
 * bundle under that same key, so both bundles need the key. The TransformableLabel builders add
 * the font's scaleOffset to its base scale and pack the label. fitToWidth and scaleToWidth shrink
 * an existing label around its centre.
 */
package app.input;

import app.effects5.ShaderLabel;
import app.effects5.ShaderTextLabel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

public final class LabelFactory {
	public final static ShaderLabel createLayer(CharSequence text, String fontKey, Color color, String layer) {
		return new ShaderLabel(text, Assets2.instance.findStyle(fontKey), color, layer);
	}
	
	/**
	 * Same as createLayer, with the layer fixed to "HYBRID_LAYER".
	 */
	public final static ShaderLabel createHybridLayer(String text, String fontKey, Color color) {
		return new ShaderLabel(text, Assets2.instance.findStyle(fontKey), color, "HYBRID_LAYER");
	}
	
	public final static ShaderTextLabel createTextLayer(CharSequence text, String fontKey, Color color) {
		return new ShaderTextLabel(text, Assets2.instance.findStyle(fontKey), color);
	}
	
	public final static ShaderLabel createLocalizedHybridLayer(String key, Color color) {
		return new ShaderLabel(Localization.instance.text(key), fontFor(key), color, "HYBRID_LAYER");
	}
	
	public final static ShaderLabel createLocalizedLayer(String key, Color color, String layer) {
		return new ShaderLabel(Localization.instance.text(key), fontFor(key), color, layer);
	}
	
	public final static ShaderTextLabel createLocalizedTextLayer(String key, Color color) {
		return new ShaderTextLabel(Localization.instance.text(key), fontFor(key), color);
	}
	
	/**
	 * A two-step lookup: the key maps to a font key in fontBundle, and that font key maps to a
	 * style in Assets2.
	 */
	public final static Assets2.FontInfo fontFor(String key) {
		return Assets2.instance.findStyle(Localization.instance.fontBundle.get(key));
	}
	
	public final static TransformableLabel localizedLabel(String key) {
		Label.LabelStyle style = new Label.LabelStyle();
		Assets2.FontInfo font = LabelFactory.fontFor(key);
		style.font = font.font;
		TransformableLabel label;
		(label = new TransformableLabel(Localization.instance.text(key), style)).setFontScale(style.font.getScaleX() + font.scaleOffset, style.font.getScaleY() + font.scaleOffset);
		// pack sizes the label to its text at the new scale, so the widths that fitToWidth reads
		// match what is drawn.
		label.pack();
		return label;
	}
	
	/**
	 * Localized text, but with a font chosen by the caller instead of the key's font-bundle entry.
	 */
	public final static TransformableLabel labelWithFont(String key, String fontKey) {
		Label.LabelStyle style = new Label.LabelStyle();
		Assets2.FontInfo font = Assets2.instance.findStyle(fontKey);
		style.font = font.font;
		TransformableLabel label;
		(label = new TransformableLabel(Localization.instance.text(key), style)).setFontScale(style.font.getScaleX() + font.scaleOffset, style.font.getScaleY() + font.scaleOffset);
		label.pack();
		return label;
	}
	
	/**
	 * Raw text with the same scale-and-pack steps as the localized builders.
	 */
	public final static TransformableLabel labelWithFontKey(CharSequence text, String fontKey) {
		Label.LabelStyle style = new Label.LabelStyle();
		Assets2.FontInfo font = Assets2.instance.findStyle(fontKey);
		style.font = font.font;
		TransformableLabel label;
		(label = new TransformableLabel(text, style)).setFontScale(style.font.getScaleX() + font.scaleOffset, style.font.getScaleY() + font.scaleOffset);
		label.pack();
		return label;
	}
	
	/**
	 * Only shrinks; a label already narrower than maxWidth is left unchanged.
	 */
	public final static void fitToWidth(Label label, float maxWidth) {
		if (maxWidth < label.getWidth()) {
			scaleToWidth(label, maxWidth);
		}
	}
	
	public final static void scaleToWidth(Label label, float width) {
		// A 250-wide label fitted to 200 gets a scale of 0.8; the centred origin makes it shrink
		// around its middle instead of toward its corner.
		float scale = width / label.getWidth();
		label.setOrigin(label.getWidth() / 2.0F, label.getHeight() / 2.0F);
		label.setScale(scale);
	}
}
