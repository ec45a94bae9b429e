/*
 * Draws a gem whose region is a lettered frame named after a prefix, looked up in the atlas that
 * subclasses choose through atlas(). draw2 calls load each frame so that frame changes in the
 * actor's BaseEffect behaviour are picked up. load does nothing while that behaviour is inactive.
 * While the behaviour's linked actor has actions, the gem is offset by it and takes its rotation
 * for the inherited draw, then restored.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.effect2.BaseEffect;
import app.input.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PrefixedGemRenderer extends RegionEffect {

    public String prefix;
    public String regionName;

    public PrefixedGemRenderer(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final void draw2(Batch batch) {
        load();
        float prevRot = actor.getRotation();
        Actor linkedActor = ((BaseEffect)actor.behavior).linkedActor;
        if (linkedActor != null && linkedActor.hasActions()) {
            actor.setX(actor.getX() + linkedActor.getX());
            actor.setY(actor.getY() + linkedActor.getY());
            actor.setRotation(linkedActor.getRotation());
        }
        super.draw2(batch);
        if (linkedActor != null && linkedActor.hasActions()) {
            actor.setX(actor.getX() - linkedActor.getX());
            actor.setY(actor.getY() - linkedActor.getY());
            actor.setRotation(prevRot);
        }
    }

    @Override
    public void load() {
        if (!((BaseEffect)actor.behavior).isActive())
            return;
        String oldRegion = regionName;
        // Frame 1 maps to suffix 'A', frame 2 to 'B', ...
        if (actor != null && actor.behavior != null)
            regionName = prefix + "_" + (char)(((BaseEffect)actor.behavior).frame + 64);
        // Look the region up only when the name changed from an earlier one or no region is set
        // yet; for example, frame 2 after frame 1 switches to prefix_B.
        if (oldRegion != null && !oldRegion.equals(regionName) || region == null)
            setRegion(atlas().findRegion(regionName + AssetLoader.getResolutionSuffix()));
    }

    public UnifiedTextureAtlas atlas() {
        return Assets.gameAtlas;
    }

    @Override
    public void reset() {
        super.reset();
        regionName = null;
    }
}
