/*
 * Renders a gem by prefix "destroy_4matches" from the unified atlas while its BaseEffect is
 * active. When the effect is inactive, it shows the fixed "talisman_x15" region instead.
 */
package app.effects4;

import app.effect2.BaseEffect;
import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import gem.Gem;

public final class Destroy4MatchesEffect extends PrefixedGemRenderer {
    public Destroy4MatchesEffect() {
        super("destroy_4matches");
    }

    @Override
    public final void load() {
        if (((BaseEffect) ((Gem) this.actor).behavior).isActive()) {
            super.load();
            return;
        }
        // The region is looked up again only when the name changed or none is set, so repeated
        // loads skip the atlas search.
        if (!"talisman_x15".equals(this.regionName) || this.region == null) {
            this.regionName = "talisman_x15";
            setRegion(Assets.unifiedAtlas.findRegion("talisman_x15"));
        }
    }

    @Override
    public final UnifiedTextureAtlas atlas() {
        return Assets.unifiedAtlas;
    }

    @Override
    public final void reset() {
        this.prefix = "destroy_4matches";
        super.reset();
    }
}
