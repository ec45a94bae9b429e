/*
 * Draws the flower gem from lettered frames in the effects atlas. reset restores the prefix so a
 * pooled instance reuses its own frames.
 */
package app.effects4;

import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public final class FlowerGemRenderer extends PrefixedGemRenderer {

    public FlowerGemRenderer() {
        super("flower_gem");
    }

    @Override
    public final UnifiedTextureAtlas atlas() {
        return Assets.effectsAtlas;
    }

    @Override
    public final void reset() {
        prefix = "flower_gem";
        super.reset();
    }
}
