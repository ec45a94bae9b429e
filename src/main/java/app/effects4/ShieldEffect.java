/*
 * Draws the gem with the game-atlas region "shield" plus the resolution suffix, using
 * RegionEffect's clipped drawing.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.effect.StringConcat;
import app.input.Assets;

public final class ShieldEffect extends RegionEffect {
    @Override
    public final void load() {
        StringBuilder stringBuilder = StringConcat.newBuilder("shield").append(AssetLoader.getResolutionSuffix());
        setRegion(Assets.gameAtlas.findRegion(stringBuilder.toString()));
    }
}
