/*
 * Looks up "affected_colorful" plus the resolution suffix, indexed by the gem's colorType, so each
 * color gets its own numbered region.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.effect.StringConcat;
import app.input.Assets;

public final class ColorfulAffectedEffect extends RegionEffect {
    @Override
    public final void load() {
        StringBuilder stringBuilder = StringConcat.newBuilder("affected_colorful").append(AssetLoader.getResolutionSuffix());
        setRegion(Assets.gameAtlas.findRegion(stringBuilder.toString(), this.actor.colorType));
    }
}
