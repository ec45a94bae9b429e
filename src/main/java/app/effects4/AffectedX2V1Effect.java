/*
 * Draws the gem with the game-atlas region "affected_x2_v1" plus the resolution suffix, using
 * RegionEffect's clipped drawing.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.effect.StringConcat;
import app.input.Assets;

public final class AffectedX2V1Effect extends RegionEffect {
    @Override
    public final void load() {
        StringBuilder stringBuilder = StringConcat.newBuilder("affected_x2_v1").append(AssetLoader.getResolutionSuffix());
        setRegion(Assets.gameAtlas.findRegion(stringBuilder.toString()));
    }
}
