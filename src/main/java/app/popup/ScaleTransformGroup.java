/*
 * Turns transform on only while the x scale differs from 1, checked on each act, so unscaled
 * frames draw without a batch flush.
 */
package app.popup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class ScaleTransformGroup extends Group {

    @Override
    public void act(float delta) {
        super.act(delta);

        if (MathUtils.isEqual(getScaleX(), 1)){
            setTransform(false);
        } else {
            setTransform(true);
        }
    }
}
