/*
 * Draws the honey pot from lettered frames in the effects atlas. reset restores the prefix before
 * the base class clears the region name.
 */
package app.effects4;

import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public final class HoneyPotRenderer extends PrefixedGemRenderer {

    public HoneyPotRenderer() {
        super("honey_pot");
    }

    @Override
    public final UnifiedTextureAtlas atlas() {
        return Assets.effectsAtlas;
    }

    @Override
    public final void reset() {
        prefix = "honey_pot";
        super.reset();
    }
}
