/*
 * Draws one fixed region, object1 plus the resolution suffix, from the game atlas.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.effect.StringConcat;
import app.input.Assets;

public final class Object1Renderer extends RegionEffect {

    @Override
    public final void load() {
        setRegion(Assets.gameAtlas.findRegion(StringConcat.newBuilder("object1").append(AssetLoader.getResolutionSuffix()).toString()));
    }
}
