/*
 * Image groups that size an atlas region for the current asset scale. The index constructor loads
 * the resolution-suffixed region at factor 1, then shrinks the image by a contentScale picked from
 * Assets.getScale(). The other constructors pass a fixed factor of 1/1.5, with index -1 for the
 * atlas forms.
 */
package app.game.ui;

import app.bridge.AssetLoader;
import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.zentafen.three.game.MatchGame;

public class ScaledSprite extends ScaledImageGroup {
    public ScaledSprite(UnifiedTextureAtlas atlas, String regionName, int index) {
        super(atlas, AssetLoader.withResolutionSuffix(regionName), 1, index);
        contentScale = 1;
        // Scale 2 or more halves the image and scale 1.5 or more uses three quarters; below that
        // it keeps full size. At scale 2, a 200-wide image becomes 100.
        if (Assets.getScale() >= 2.0f) {
            contentScale = 0.5f;
        } else if (Assets.getScale() >= 1.5f) {
            contentScale = 0.75f;
        }
        image.setBounds(0, 0, image.getWidth() * contentScale, image.getHeight() * contentScale);
        // Sizes the group to the scaled image so layout uses the shrunk bounds.
        setSize(image.getWidth(), image.getHeight());
    }

    public ScaledSprite(String atlasName, String regionName) {
        // Loads the atlas by name via MatchGame, then uses the fixed 1/1.5 factor.
        this(MatchGame.loadAtlas(atlasName), regionName);
    }

    public ScaledSprite(UnifiedTextureAtlas atlas, String regionName) {
        super(atlas, regionName, 1 / 1.5f, -1);
    }

    public ScaledSprite(TextureAtlas.AtlasRegion atlasRegion) {
        super(atlasRegion, 1/1.5f);
    }
}
