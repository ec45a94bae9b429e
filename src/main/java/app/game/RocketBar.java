/*
 * Animates a rocket bar whose fill rises by steps as progress is added, up to 15. The fill is
 * shown by easing the wave_y bone toward a height between the start and end bones, and the
 * attached RocketListener runs exitAction when the animation fires its exit event.
 */
package app.game;

import actors.Floater;
import app.animation.EffectAsset;
import app.animation.StageHolder;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.Bone;
import physics.Physics;

public final class RocketBar extends Floater implements Pool.Poolable {
    public int remaining;
    public StageHolder animator;
    public int fillCount = 0;

    public Bone fillEnd;
    public Bone fillStart;
    public Bone waveY;
    public Runnable exitAction;
    public float targetFill;
    public Group rootGroup;

    public RocketBar() {
        super();
        if (Physics.rocketAsset == null) {
            Physics.rocketAsset = new EffectAsset(4);
        }
        animator = new StageHolder(Physics.rocketAsset);
        fillEnd = animator.findBySlotName("rocket_bar_end");
        fillStart = animator.findBySlotName("rocket_bar_start");
        waveY = animator.findBySlotName("wave_y");
        animator.createEntry(0, "static", false);
        animator.addListener(new RocketListener(this));
    }

    @Override
    public final void update(float delta) {
        rootGroup.act(delta);
        // Each frame the wave bone moves a fifth of the remaining gap and stops once within 0.1 of
        // the target.
        if (waveY.getY() < targetFill - 0.1f) {
            waveY.setY(waveY.getY() + (targetFill - waveY.getY()) / 5f);
        }
    }

    public final void addProgress() {
        fillCount++;
        // Clamped at 15: with start 0 and end 150, a count of 6 targets 60.
        fillCount = Math.min(fillCount, 15);
        if (fillCount > 0) {
            float start = fillStart.getY();
            targetFill = (fillEnd.getY() - start) * (fillCount / 15f) + start;
            animator.createEntry(1, "fill_anim", false);
        }
    }

    @Override
    public final void reset() {

    }
}
