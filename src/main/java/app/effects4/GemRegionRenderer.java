/*
 * Uses the special region for type 11 actors and otherwise the gem region at the actor's colour
 * index.
 */
package app.effects4;

import gem.GemTextures;

public final class GemRegionRenderer extends RegionEffect {

    @Override
    public final void load() {
        setRegion(actor.type == 11 ? GemTextures.specialRegion : GemTextures.gemRegions.get(actor.colorType));
    }
}
