/*
 * Draws a paper plane from the game atlas. The region name is regular_paper_plane_ followed by the
 * colour and the resolution suffix, so colour 2 gives regular_paper_plane_2 plus the suffix.
 * Colour 7 throws a RuntimeException instead.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.effect.StringConcat;
import app.input.Assets;

public final class PlaneRenderer extends RegionEffect {

    @Override
    public final void load() {
        String region;
        if (actor.colorType != 7) {
            region = StringConcat.newBuilder("regular_paper_plane_").append(actor.colorType).append(AssetLoader.getResolutionSuffix()).toString();
        } else {
            throw new RuntimeException("CrushingPlaneGemRenderer: gem with unknown color");
        }
        setRegion(Assets.gameAtlas.findRegion(region));
    }
}
