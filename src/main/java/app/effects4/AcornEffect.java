/*
 * Renders a gem through PrefixedGemRenderer with prefix "acorn" from the unified atlas; reset
 * restores that prefix before the parent reset.
 */
package app.effects4;

import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public final class AcornEffect extends PrefixedGemRenderer {
    public AcornEffect() {
        super("acorn");
    }

    @Override
    public final UnifiedTextureAtlas atlas() {
        return Assets.unifiedAtlas;
    }

    @Override
    public final void reset() {
        this.prefix = "acorn";
        super.reset();
    }
}
