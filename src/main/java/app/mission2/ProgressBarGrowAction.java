/*
 * Eases a nine-patch bar's width toward targetWidth on each act call and calls the screen's
 * processNextStep just once, either when the bar's right edge passes the target's x or when the
 * width arrives; done guards that single call.
 */
package app.mission2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.bonus.MissionRewardItem;
import app.widgets.NinePatchActor;

public final class ProgressBarGrowAction extends Action {

    public final Group target;
    public final NinePatchActor bar;
    public final float targetWidth;

    public final MissionRewardScreen task;

    public boolean done = false;

    public ProgressBarGrowAction(MissionRewardScreen task, NinePatchActor bar, MissionRewardItem target, float targetWidth) {
        super();

        this.task = task;
        this.bar = bar;
        this.target = target;
        this.targetWidth = targetWidth;
    }

    @Override
    public boolean act(float delta) {
        float width = bar.getWidth();

        // Passing the target ends the action early and snaps the width to targetWidth.
        if (!done && bar.getRight() > target.getX()) {
            task.processNextStep();

            bar.setWidth(targetWidth);

            done = true;
            return true;
        }

        // Being within one pixel counts as arrival, because the easing only approaches the target.
        if (width >= targetWidth || Math.abs(width - targetWidth) < 1.0f) {
            if (!done) {
                bar.setWidth(targetWidth);

                done = true;

                task.processNextStep();
            }

            return true;
        }

        // The bar moves a fifth of the remaining gap per call, whatever delta is; for example, a
        // width of 100 heading to 200 becomes 120 and then 136.
        bar.setWidth(width + (targetWidth - width) * .2f);

        return false;
    }
}
