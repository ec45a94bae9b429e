/*
 * Draws the broken or intact frame depending on the gem's GemHitComponent. With no actor or no
 * behavior, broken is false and the intact frame is used.
 */
package app.effects4;

import app.effect2.GemHitComponent;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import gem.Gem;
import gem.GemTextures;

public final class ToggleRegionEffect extends RegionEffect {
    @Override
    public final void load() {
        TextureRegion atlasRegion;
        boolean broken = this.actor != null && ((Gem) this.actor).behavior != null && ((GemHitComponent) ((Gem) this.actor).behavior).broken;
        if (broken) {
            atlasRegion = GemTextures.brokenFrame;
        } else {
            atlasRegion = GemTextures.intactFrame;
        }
        setRegion(atlasRegion);
    }
}
