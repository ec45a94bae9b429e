/*
 * Runs a list of pooled visual effects as one scene actor. Each frame, act advances every effect,
 * and any effect that reports finished is freed and removed. Draw renders the remaining effects
 * offset by the group's position, optionally with additive blending that it switches back to
 * normal alpha blending afterwards.
 */
package app.effect3;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.LightActable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * Группа эффектов.
 */
public final class EffectGroup extends Actor {
    public Array<Effect> effects = new Array<EffectGroup.Effect>(false, 16, Effect.class);
    public boolean additiveBlend;

    @Override
    public void act(float delta) {

	if (!effects.isEmpty()) {
	    // Walks backwards because the array is unordered, so removeIndex moves the last element
	    // into slot i; that element was already handled, so none is skipped or advanced twice.
	    for (int i = effects.size - 1; i >= 0; i--) {
		effects.get(i).act(delta);
		if (effects.get(i).isFinished()) {
		    effects.get(i).free();
		    effects.removeIndex(i);
		}
	    }
	}

    }

    @Override
    public void clear() {
	super.clear();
	if (effects.size > 0) {
	    for (Effect e : effects) {
		if (e != null)
		    e.free();
	    }
	}

	effects.clear();
	effects.truncate(16);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

	if (!effects.isEmpty()) {

	    if (additiveBlend) {
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
	    }

	    float localX = getX();
	    float localY = getY();

	    for (int i = 0, n = effects.size; i < n; i++) {
		// Effect positions are local to the group: each is shifted by the group's position only
		// while it draws, then shifted back, so act keeps working in local coordinates.
		effects.get(i).moveBy(localX, localY);
		effects.get(i).draw(batch, parentAlpha);
		effects.get(i).moveBy(-localX, -localY);
	    }

	    if (additiveBlend) {
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	    }
	}

    }

    /**
     * Эффект отрисовки на сцене.
     */
    public static abstract class Effect extends LightActable implements Pool.Poolable {

	public abstract boolean isFinished();

	public abstract void free();
    }
}
