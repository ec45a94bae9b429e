/*
 * Builds scaled images from atlas regions or drawables, dividing by the atlas graphics scale so
 * art packed at a higher density shows at base size; a graphics scale of 2 gives a factor of 0.5.
 * Every constructor also stores a description, which toString returns.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.zentafen.three.game.MatchGame;

public class AtlasImage extends ScaledImageGroup {

    public String description;

    public AtlasImage(UnifiedTextureAtlas atlas, String resourcePath) {
        super(atlas.findRegion(resourcePath), 1.0f / atlas.getGraphicsScale());
        this.description = "AtlasDynamicScalableImageComp: atlas: " + atlas + " ," + resourcePath;
    }

    @Override
    public final String toString() {
        return this.description;
    }

    public AtlasImage(UnifiedTextureAtlas atlas, Drawable drawable) {
        super(drawable, 1.0f / atlas.getGraphicsScale());
        this.description = "AtlasDynamicScalableImageComp: atlas: " + atlas + " ," + drawable;
    }

    /**
     * With no atlas given, the scale comes from the meta_atlas atlas.
     */
    public AtlasImage(Drawable drawable) {
        super(drawable, 1.0f / MatchGame.loadAtlas("meta_atlas").getGraphicsScale());
        this.description = "AtlasDynamicScalableImageComp: atlas: meta_atlas ," + drawable;
    }

    /**
     * Replaces the description built by the delegated constructor with one that names the atlas by
     * the given name.
     */
    public AtlasImage(String atlasName, String resourcePath) {
        this(MatchGame.loadAtlas(atlasName), resourcePath);
        this.description = androidx.appcompat.view.a_2.j("AtlasDynamicScalableImageComp: atlas: ", atlasName, " ,", resourcePath);
    }

    public AtlasImage(UnifiedTextureAtlas atlas, TextureRegion region) {
        super(region, 1.0f / atlas.getGraphicsScale());
        this.description = "AtlasDynamicScalableImageComp: atlas: " + atlas + " ," + region;
    }
}
