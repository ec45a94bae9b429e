/*
 * Base for glow effects, holding two glow regions and elapsed time. reset clears the actor, the
 * regions and the time.
 */
package app.effects4;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public abstract class GlowRenderer extends PooledEffect {

	public TextureAtlas.AtlasRegion glow1, glow2;
	public float time;

	@Override
	public void reset() {
		actor = null;
		glow1 = glow2 = null;
		time = 0;
	}
}
