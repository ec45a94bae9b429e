package dailybonus;

import app.game.ui.ScaledSprite;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

import com.esotericsoftware.spine.utils.SkeletonActor;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

/**
 * Simple actor that can compose several other game objects
 */
public final class CardActor extends Group implements Pool.Poolable {
    // Card back sprite
    public ScaledSprite sprite;

    // Skeleton = composite sprite
    public Skeleton model;
    public AnimationState controller;
    public SkeletonActor renderer = new SkeletonActor();

    // Which bonus?
    public BonusCard card;

    // Is an idle rotation of this card running?
    public boolean started;

    /**
     * Pool hook: drops children and actions, restores an opaque white sprite and unit scale, then
     * detaches. It dereferences sprite, so only actors that already received a sprite may be
     * freed.
     */
    @Override
    public void reset() {
        clear();
        // Reset sprite
        sprite.clearActions();
        sprite.setColor(1, 1, 1, 1f);
        setScale(1f);
        // Detach from parent
        remove();
    }

}
