/*
 * Draws the piggy from a region picked by the actor's EffectHolder layer. draw2 calls load every
 * frame. load looks up a region only when the layer is positive and differs from the cached mode,
 * or when no name is cached yet; a layer of zero or less keeps the previous region. While the
 * holder's actor has running actions, the piggy is shifted by that actor's position and takes its
 * rotation for the inherited draw, then put back.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.effect2.EffectHolder;
import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The region is chosen by EffectHolder.layer from the effects atlas.
 */
public final class PiggyRenderer extends RegionEffect {

    public String regionName;
    public int mode = -1;

    @Override
    public final void draw2(Batch batch) {
        load();
        float prevRot = actor.getRotation();
        EffectHolder piggyEffect = (EffectHolder)actor.behavior;
        Actor bundle = piggyEffect.actor;
        if (bundle != null && bundle.hasActions()) {
            actor.setX(actor.getX() + bundle.getX());
            actor.setY(actor.getY() + bundle.getY());
            actor.setRotation(bundle.getRotation());
        }
        super.draw2(batch);
        // Undo the shift so the offset does not build up in the piggy's own position from frame to
        // frame.
        if (bundle != null && bundle.hasActions()) {
            actor.setX(actor.getX() - bundle.getX());
            actor.setY(actor.getY() - bundle.getY());
            actor.setRotation(prevRot);
        }
    }

    @Override
    public final void load() {
        EffectHolder effect = (EffectHolder) actor.behavior;
        int m = effect.layer;
        if (m > 0 && (m != mode || regionName == null)) {
            mode = m;
            // Layer 1 maps to suffix 'A', layer 2 to 'B', ...
            if (actor != null && actor.behavior != null)
                regionName = androidx.appcompat.widget.a_2.a("piggy_mode", "_").append(String.valueOf((char)(m + 64))).toString();
            setRegion(Assets.effectsAtlas.findRegion(regionName + AssetLoader.getResolutionSuffix()));
        }
    }

    @Override
    public final void reset() {
        super.reset();
        regionName = null;
        mode = -1;
    }
}
