/*
 * Keeps the game's generated fonts, their settings, separately loaded bitmap fonts and one shared
 * packer, and hands labels cached FontStyle objects. loadGroup merges settings into fontConfigs,
 * while fonts and packer are filled from outside this class. findStyle and createStyle read fonts
 * and share the static cache, so each key keeps returning the same style object until dispose.
 * dispose releases fonts, atlases and packer and empties the cache, so styles fetched before it
 * should be fetched again.
 */
package app.input;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFont;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * The game's fonts. loadGroup reads the font settings of a group (fonts/NAME.json); the loader
 * (app.bridge.AssetLoader.loadAssets) generates each configured font with FreeType into fonts.
 * Labels ask for a font by name (findStyle) or by name, size, colour and shader (createStyle).
 */
public final class Assets2 implements Disposable {
	public static Assets2 instance;

	/** Font that findStyle falls back to; its font is the "game_font" font. */
	public static final String DEFAULT_FONT = "game_font";

	/** Returned by findStyle for a name that has no font. */
	public static FontStyle defaultStyle = new FontStyle();

	/** Styles made by findStyle and createStyle, by key. */
	public static ObjectMap<String, FontStyle> cache = new ObjectMap<>();

	/**
	 * Turns the relative "fonts/..." paths of loadGroup and loadAtlas into file handles.
	 */
	public FileHandleResolver resolver;
	/**
	 * Merged from every loaded group; putAll lets a later group's entry replace an earlier one of
	 * the same name.
	 */
	public ObjectMap<String, FontConfig> fontConfigs = new ObjectMap<>();
	/**
	 * Keyed by font name; findStyle reads it and dispose disposes every value.
	 */
	public ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();
	public ObjectMap<String, AtlasHolder> atlasHolders = new ObjectMap<>();
	/** Shared pages of every generated font. */
	public PixmapPacker packer;

	public Assets2(FileHandleResolver resolver) {
		this.resolver = resolver;
	}

	/** Adds the font settings of fonts/NAME.json (a map of font name to FontConfig). */
	@SuppressWarnings("unchecked")
	public final void loadGroup(String name) {
		FileHandle file = resolver.resolve("fonts/" + name + ".json");
		// Each map value is read as a FontConfig, so any field the JSON omits keeps FontConfig's
		// default.
		ObjectMap<String, FontConfig> group = new Json().fromJson(ObjectMap.class, FontConfig.class, file);
		fontConfigs.putAll(group);
	}

	/** The style of a generated font, or defaultStyle when no font has that name. */
	public final FontStyle findStyle(String name) {
		// A null name skips both lookups and falls through to defaultStyle.
		FontStyle style = name != null ? cache.get(name) : null;
		if (style != null) {
			return style;
		}
		BitmapFont font = name != null ? fonts.get(name) : null;
		if (font == null) {
			// Filled on the first miss; if game_font is not generated yet, it stays null and is
			// retried on the next miss. Misses are never cached, so a font generated later is
			// still found.
			if (defaultStyle.font == null) {
				defaultStyle.font = fonts.get(DEFAULT_FONT);
			}
			return defaultStyle;
		}
		// Cached under the bare name, while createStyle uses pipe-joined keys, so both kinds share
		// one map.
		style = new FontStyle();
		style.font = font;
		cache.put(name, style);
		return style;
	}

	/**
	 * A style of font name drawn at size (in the font's config units), tinted colorHex (null for
	 * white), through LabelShader when useShader.
	 */
	public final FontStyle createStyle(String name, float size, String colorHex, boolean useShader) {
		// Every argument goes into the key, e.g. "title|30.0|null|true" for a null colour, so
		// differing arguments never share a style.
		String key = name + "|" + size + "|" + colorHex + "|" + useShader;
		FontStyle style = cache.get(key);
		if (style != null) {
			return style;
		}
		// For an unknown name, base is defaultStyle: the style gets the default font but no
		// scaleOffset, because no config matches.
		FontStyle base = findStyle(name);
		style = new FontStyle();
		style.font = base.font;
		style.colorHex = colorHex;
		style.useShader = useShader;
		FontConfig config = name != null ? fontConfigs.get(name) : null;
		if (config != null && style.font != null) {
			float scale = style.font.getScaleX();
			// Example: font scale 1.0, config size 20, requested size 30 gives 1.0 * 1.5 - 1.0 =
			// 0.5, so the label draws at scale 1.5. Size 10 gives -0.5.
			style.scaleOffset = scale * (size / config.size) - scale;
		}
		cache.put(key, style);
		return style;
	}

	/** A bitmap font of its own (fonts/NAME.fnt), such as the digits drawn on move bombs. */
	public final AtlasHolder loadAtlas(String name) {
		// Loaded once per name; later calls return the same holder and font.
		AtlasHolder holder = atlasHolders.get(name);
		if (holder == null) {
			holder = new AtlasHolder();
			holder.atlas = new TransformableBitmapFont(resolver.resolve("fonts/" + name + ".fnt"));
			atlasHolders.put(name, holder);
		}
		return holder;
	}

	@Override
	public final void dispose() {
		for (BitmapFont font : fonts.values()) {
			font.dispose();
		}
		fonts.clear();
		for (AtlasHolder holder : atlasHolders.values()) {
			holder.atlas.dispose();
		}
		atlasHolders.clear();
		if (packer != null) {
			packer.dispose();
			packer = null;
		}
		cache.clear();
		// defaultStyle is static and outlives this instance; clearing its font lets the next
		// findStyle fill it again.
		defaultStyle.font = null;
	}

	/** Settings of one generated font (sizes in design units, scaled by Assets.getScale). */
	public static final class FontConfig {
		/**
		 * The base size that createStyle divides a requested size by.
		 */
		public int size = 20;
		public Color color = new Color(Color.WHITE);
		public float borderWidth;
		public Color borderColor = new Color(Color.BLACK);
		public boolean borderStraight;
		public String characters = com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.DEFAULT_CHARS;
		/**
		 * By default the shadow is black at 75% alpha.
		 */
		public Color shadowColor = new Color(0.0F, 0.0F, 0.0F, 0.75F);
		public float shadowOffsetX;
		public float shadowOffsetY;
	}

	/** A font and the amount added to its scale when a label draws it. */
	public static class FontInfo {
		public BitmapFont font;
		public float scaleOffset;
	}

	/** A font style of a skeleton text or label: its tint and whether it draws through LabelShader. */
	public static final class FontStyle extends FontInfo {
		public boolean useShader;
		public String colorHex;
	}

	public static final class AtlasHolder {
		public TransformableBitmapFont atlas;
	}
}
