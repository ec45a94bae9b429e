/*
 * Pooled floater that eases a progress bar toward a target width. The constructor creates the
 * shared Physics.effectAsset if needed and wraps it in a StageHolder. update runs the floater's
 * own step and then moves the bar. reset is empty, so pooled instances keep their fields.
 */
package app.game;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import physics.Physics;
import app.animation.EffectAsset;
import app.animation.StageHolder;
import app.widgets.NinePatchActor;
import actors.Floater;

public final class ProgressState extends Floater implements Pool.Poolable
{
    public NinePatchActor bar;
    public Group label;
    public float target = 0.0f;
    public int count = 0;
    public int total;

    public StageHolder pool;

    @Override
    public void reset()
    {

    }

    public ProgressState()
    {
        if(Physics.effectAsset == null)
        {
            Physics.effectAsset = new EffectAsset(5);
        }

        pool = new StageHolder(Physics.effectAsset);
    }

    @Override
    public void update(final float factor)
    {
        super.update(factor);

        if(isBelowTarget())
        {
            // Each step adds (width + target) / 100; at width 10 and target 59 the bar grows by
            // 0.69 to 10.69. Once within 0.01 of target, or above it, the bar snaps to target.
            bar.setWidth(bar.getWidth() + (bar.getWidth() + target) / 100);
        }
        else
        {
            bar.setWidth(target);
        }
    }

    public boolean isBelowTarget()
    {
        return target > bar.getWidth() && target - bar.getWidth() > 0.01f;
    }
}
