/*
 * Builds a texture atlas from parsed text that starts with a header of global key: value
 * parameters, followed by blocks separated by blank lines, each holding one page and its regions.
 * Loading first makes one texture per page, from a ready texture, an image file or a platform
 * resource stream. It adds that texture to the atlas's texture set and maps the page to it. A
 * second pass turns each parsed region into an AtlasRegion on its page's texture. The parsing
 * helpers write into the shared static TextureAtlas.tuple, so its contents hold only until the
 * next read.
 */
package com.badlogic.gdx.graphics.g2d;

import physics.Physics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.StreamUtils;

import app.effect.StringConcat;
import app.loading.PlatformInfoHolder;
import app.util.Pair2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A TextureAtlas loaded from a {@link UnifiedTextureAtlasData}, whose page textures
 * come either from files or from platform resource streams. The atlas also keeps
 * the global parameters declared at the top of the atlas data.
 */
public class UnifiedTextureAtlas extends TextureAtlas {
	/**
	 * 0 means not yet computed; getGraphicsScale fills it on its first call.
	 */
	private float scale = 0f;
	private Map<String, String> params;
    /** Creates an atlas and loads the given data into it, if any. */
    public UnifiedTextureAtlas (UnifiedTextureAtlasData data) {
        super();
    	// Must exist before load runs, because load writes into it.
    	params = new HashMap<String,String>();
        if (data!=null) {
        	load(data);
        }       
    }

    private void load (UnifiedTextureAtlasData data) {
    	// Lets the region pass find each region's texture through the page object the parser gave
    	// it.
    	ObjectMap<TextureAtlasData.Page, GLTexture> pageToTexture = new ObjectMap();
		for (UnifiedTextureAtlasData.UnifiedPage page : data.pages) {
			// The copy runs once per page, so data with no pages leaves params empty and the scale
			// at 1.
			params.putAll(data.params);
			GLTexture texture = page.texture;
			if (texture == null) {
				if (page.textureFile != null)
					try {
						// If the retry also fails, its exception leaves load; for example
						// "images/page.png" is retried as "images/page".
						texture = new Texture(page.textureFile, page.format, page.useMipMaps);
					} catch (Exception e) {
						// retry with the path stripped of its extension
						texture = new Texture(new FileHandle(page.textureFile.pathWithoutExtension()), 
								page.format, page.useMipMaps);
					}
				else {
						// A page without a file is read from the platform by resource name.
						InputStream textureStream = null;
					try {
						String resourceName = page.textureStreamResourceName;
						textureStream = PlatformInfoHolder.getInstance().getInputStream(resourceName);					
						
 						// The whole resource is read to its end. available() is only a size hint.
 						int size = textureStream.available();
						byte[] data1 = StreamUtils.copyStreamToByteArray(textureStream, size);

						// The pixmap is decoded from the whole byte array and is disposed as soon
						// as the texture is built from it.
						Pixmap pixmap = new Pixmap(data1, 0, data1.length);	
						texture = new Texture(pixmap, page.format, page.useMipMaps);
						pixmap.dispose();
					} 
					catch (Exception e) {
						// Any failure while reading or decoding is reported with the resource
						// name.
						throw new GdxRuntimeException("failed creating texture: " + page.textureStreamResourceName, e);
					}
					finally {
						// Runs on success and on failure, including when the stream was never
						// opened.
						StreamUtils.closeQuietly(textureStream);
					}
				}
				// Filter and wrap come from the page whether the texture was just made or was
				// supplied ready.
				texture.setFilter(page.minFilter, page.magFilter);
				texture.setWrap(page.uWrap, page.vWrap);
			} else {
				texture.setFilter(page.minFilter, page.magFilter);
				texture.setWrap(page.uWrap, page.vWrap);
			}
			((ObjectSet)getTextures()).add(texture);// all textures are added so they are disposed with the atlas
	
			pageToTexture.put(page, texture);
		}
    	
		for (UnifiedTextureAtlasData.UnifiedRegion region : data.regions) {
			// A rotated region is stored turned on the page, so its area there swaps width and
			// height; a 20x10 region with rotate set covers 10 pixels across and 20 down.
			int width = (int)(region.rotate ? region.height : region.width);
			int height = (int)(region.rotate ? region.width : region.height);
		
			// The region's page is the UnifiedPage the parser assigned, which is a key in
			// pageToTexture.
			AtlasRegion atlasRegion = new AtlasRegion((Texture)pageToTexture.get((UnifiedTextureAtlasData.UnifiedPage)region.page), 
					(int)region.left, (int)region.top, width, height);
			atlasRegion.index = region.index;
			atlasRegion.name = region.name;
			atlasRegion.offsetX = region.offsetX;
			atlasRegion.offsetY = region.offsetY;
			atlasRegion.originalHeight = region.originalHeight;
			atlasRegion.originalWidth = region.originalWidth;
			atlasRegion.rotate = region.rotate;
			atlasRegion.degrees = region.degrees;
			atlasRegion.splits = region.splits;
			atlasRegion.pads = region.pads;

			// Flips vertically when the data was parsed with flip set.
			if (region.flip) atlasRegion.flip(false, true);

			// Regions are added in the order the parser sorted them by index.
			getRegions().add(atlasRegion);
		}
    }
    /**
     * Splits at the first colon only and trims both sides, so "scale: 2.0" gives ("scale", "2.0")
     * and later colons stay in the value; a line without a colon throws.
     */
    public static Pair2<String, String> readParam(String line) {
		Pair2<String, String> result = null;
		
		int pos = line.indexOf(':');
		if (pos == -1) throw new GdxRuntimeException(StringConcat.concat("Invalid line: ", line));
		
		String key = line.substring(0, pos).trim();
		String value = line.substring(pos + 1).trim();
		
		result = new Pair2(key, value);
				
		return result;
		
	}
	public static int readStringToTuple(String line){
		// reads up to four comma separated values after the colon into the tuple
		int colon = line.indexOf(':');
		if (colon == -1) throw new GdxRuntimeException(StringConcat.concat("Invalid line: ", line));
		// lastMatch starts just after the colon, and the loop splits at most three commas.
		int i=0, lastMatch = colon + 1;
		for (; i < 3; i++) {
			int comma = line.indexOf(',', lastMatch);
			if (comma == -1) break;
			TextureAtlas.tuple[i] = line.substring(lastMatch, comma).trim();
			lastMatch = comma + 1;
		}
		// The rest of the line goes into the last slot, so "a: 1,2,3,4,5" leaves "4,5" in
		// tuple[3]; slots past the returned count keep older values.
		TextureAtlas.tuple[i] = line.substring(lastMatch).trim();
		
		return i + 1;
    }
    		
	@Override
	public Sprite createSprite (String name) {
		// Example: "hero_walk_3" is not found by name, so it is retried as name "hero_walk" with
		// region index 3.
		Sprite res = super.createSprite(name);
		// a trailing "_<number>" is treated as the region index
		if (res==null && name!=null) {
			String[] names = name.split("_");			
			if (Physics.isNumeric(names[names.length-1])) {
				res = createSprite(name.substring(0, name.length() - (names[names.length-1].length()+1)), 
						Integer.valueOf(names[names.length-1]).intValue());			
			}				
		}

		return res;
	}

	@Override
	public AtlasRegion findRegion(String name, int index) {
		return super.findRegion(name, index);
	}	
	
	@SuppressWarnings("unchecked")
	@Override
    public Array<AtlasRegion> findRegions (String name) {
		// Collects every region whose name matches exactly, in region order; when none match, the
		// array is empty rather than null.
		Array<AtlasRegion> result = new Array(AtlasRegion.class);
		AtlasRegion match;
        for (int i = 0, n = getRegions().size; i < n; ++i)
            if ((match = getRegions().get(i)).name.equals(name))
                result.add(match);
        return result;
    }
	
	/**
	 * Unlike findRegions this matches by prefix, so "btn" matches both "btn_ok" and "btnBack", and
	 * an empty prefix matches every region.
	 */
	public Array<AtlasRegion> findRegionsPrefix(String name) {
		Array<AtlasRegion> result = new Array(AtlasRegion.class);
		AtlasRegion match;
        for (int i = 0, n = getRegions().size; i < n; ++i)
            if ((match = getRegions().get(i)).name.startsWith(name))
                result.add(match);
        return result;
	}
	
	/**
	 * Parses the "scale" parameter once and caches it; when the key is missing the scale is 1, and
	 * text that is not a number throws NumberFormatException.
	 */
	public float getGraphicsScale() {
		if (scale==0) {
			String scaleStr = params.get("scale");
			if (scaleStr!=null) scale = Float.parseFloat(scaleStr);
			else scale = 1;
		}
		return scale;
	}
	
	@Override
	public AtlasRegion findRegion(String name) {
		// Unlike createSprite, the suffix here is a position in the findRegions list, not the
		// index field. For example "coin_2" gives the third region named "coin", or null if there
		// are fewer than three.
		final AtlasRegion res = super.findRegion(name);
		// a trailing "_<number>" is treated as the position among regions of the same name
		if (res == null && name!=null) {
			final String[] names = name.split("_");
			if (Physics.isNumeric(names[names.length - 1])) {
				final Array<AtlasRegion> regions = findRegions(name.substring(0, name.length() - (names[names.length - 1].length() + 1)));
				if (regions!=null) {
					final int index = (Integer)(Integer.valueOf(names[names.length - 1]));
					if (index >= 0 && index < regions.size) return regions.get(index);
				}
			}
		}
		return res;		
	}
		
	/**
	 * Holds the pages, regions and global parameters that one pass of the constructor parses.
	 */
	static public class UnifiedTextureAtlasData {
		public final Array<UnifiedPage> pages = new Array();
		public final Array<UnifiedRegion> regions = new Array();
		public final Map<String, String> params = new HashMap();

		/**
		 * The reader is consumed and closed here. atlasFile serves as the directory that holds the
		 * page images, and when it is null, pages refer to platform resources instead.
		 */
		public UnifiedTextureAtlasData (BufferedReader reader, FileHandle atlasFile, boolean flip) {
			UnifiedPage page = null;
			try {
				boolean hasGlobalParams = false;				
				String line = null;
				while (true) {
					line = reader.readLine();
					if (line == null) break;
					// A blank line ends the current page, so the next non-blank line starts a new
					// page.
					if (line.trim().length() == 0) {
						page = null;
						hasGlobalParams = true;
					}
					else if (!hasGlobalParams) {
						// the first line holds the number of global parameter lines that follow
						readStringToTuple(line);
						// The first value after the colon is the number of parameter lines;
						// "params: 2" reads the next two lines as key: value pairs.
						int parcNum = Integer.valueOf(tuple[0]);
						for (int j=0; j<parcNum; j++) {
							Pair2<String, String> ppair = readParam(reader.readLine());
							params.put(ppair.first, ppair.second);
						}
						hasGlobalParams = true;
					}
					else if (page == null) {
						FileHandle file = null;
						final String textureStreamResourceName;						
						if (atlasFile==null) {
							// The resource name drops the extension, so "page1.png" becomes
							// "page1".
							textureStreamResourceName = line.substring(0, line.lastIndexOf('.'));
						} else {
							file = atlasFile.child(line);
							textureStreamResourceName = null;
						}

						float width = 0, height = 0;
						// A count of 2 means the optional size line was present, so one more read
						// loads the format; otherwise the tuple already holds the format.
						if (readTuple(reader) == 2) { // size is optional
							width = Integer.parseInt(tuple[0]);
							height = Integer.parseInt(tuple[1]);
							readTuple(reader);
						}
						Pixmap.Format format = Pixmap.Format.valueOf(tuple[0]);

						readTuple(reader);
						Texture.TextureFilter min = Texture.TextureFilter.valueOf(tuple[0]);
						// tuple[1] becomes the magnification filter of the page.
						Texture.TextureFilter max = Texture.TextureFilter.valueOf(tuple[1]);

						String direction = readValue(reader);
						Texture.TextureWrap repeatX = Texture.TextureWrap.ClampToEdge;
						Texture.TextureWrap repeatY = Texture.TextureWrap.ClampToEdge;
						// Only "x", "y" and "xy" turn on repeat; any other value leaves both axes
						// clamped.
						if (direction.equals("x"))
							repeatX = Texture.TextureWrap.Repeat;
						else if (direction.equals("y"))
							repeatY = Texture.TextureWrap.Repeat;
						else if (direction.equals("xy")) repeatX = repeatY = Texture.TextureWrap.Repeat;

						if (atlasFile==null) {
							// Mipmaps are built only when the minification filter is a mipmap
							// filter.
							page = new UnifiedPage(textureStreamResourceName, width, height,
									min.isMipMap(), format, min, max, repeatX, repeatY);
						} else {
							page = new UnifiedPage(file, width, height,
									min.isMipMap(), format, min, max, repeatX, repeatY);							
						}
						pages.add(page);
					} else {
						// Each non-blank line inside a page names a region, and its fixed lines
						// follow in order: rotate, position, size, optional split and pad,
						// original size, offset and index.
						boolean rotate = Boolean.valueOf(readValue(reader));
						readTuple(reader);
						int left = Integer.parseInt(tuple[0]);
						int top = Integer.parseInt(tuple[1]);
						readTuple(reader);
						int width = Integer.parseInt(tuple[0]);
						int height = Integer.parseInt(tuple[1]);
						UnifiedRegion region = new UnifiedRegion();

						region.page = page;
						region.left = left;
						region.top = top;
						region.width = width;
						region.height = height;
						// The name is the raw line, without trimming.
						region.name = line;
						region.rotate = rotate;

						// With fewer than four values this line was the original size, and it
						// stays in the tuple for the code below.
						if (readTuple(reader) == 4) { // split is optional
							region.splits = new int[]{Integer.parseInt(tuple[0]), Integer.parseInt(tuple[1]),
								Integer.parseInt(tuple[2]), Integer.parseInt(tuple[3])};

							if (readTuple(reader) == 4) { // pad is optional, but only present with splits
								region.pads = new int[]{Integer.parseInt(tuple[0]), Integer.parseInt(tuple[1]), Integer.parseInt(tuple[2]),
									Integer.parseInt(tuple[3])};

								readTuple(reader);
							}
						}

						// On every path the tuple now holds the original size line.
						region.originalWidth = Integer.parseInt(tuple[0]);
						region.originalHeight = Integer.parseInt(tuple[1]);

						readTuple(reader);
						region.offsetX = Integer.parseInt(tuple[0]);
						region.offsetY = Integer.parseInt(tuple[1]);

						region.index = Integer.parseInt(readValue(reader));

						if (flip) region.flip = true;

						regions.add(region);
					}
				}
			} catch (Exception ex) {
				// Bad numbers, unknown enum names and lines that run out all end up wrapped here.
				throw new GdxRuntimeException("Error reading resource file", ex);
			} finally {
				StreamUtils.closeQuietly(reader);
			}

			// Sorts the regions by their index field, and load and the lookups later see them in
			// that order.
			regions.sort(TextureAtlas.indexComparator);
		}
		
		public Array<UnifiedPage> getPages() {
			return pages;
		}

		/**
		 * A page carries either a texture file or a resource name, and the other one is null. load
		 * tries the file first.
		 */
		public static class UnifiedPage extends TextureAtlasData.Page {
			public final String textureStreamResourceName;
			
			public UnifiedPage(FileHandle textureFile, float width, float height, boolean useMipMaps, Pixmap.Format format, Texture.TextureFilter minFilter,
					Texture.TextureFilter magFilter, Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
				super(textureFile, width, height, useMipMaps, format, minFilter, magFilter, uWrap, vWrap);
				this.textureStreamResourceName = null;
			}
			
			public UnifiedPage(String textureStreamResourceName, float width, float height, boolean useMipMaps, Pixmap.Format format, Texture.TextureFilter minFilter,
					Texture.TextureFilter magFilter, Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
				// The null file sends load to the resource stream path.
				super(null, width, height, useMipMaps, format, minFilter, magFilter, uWrap, vWrap);
				this.textureStreamResourceName = textureStreamResourceName;
			}			
		}
		public Array<UnifiedRegion> getRegions() {
			return regions;
		}

		static public class UnifiedRegion extends TextureAtlasData.Region {
		}
	}
}
