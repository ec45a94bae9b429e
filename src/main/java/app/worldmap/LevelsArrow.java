/*
 * A non-interactive group that holds the level-list arrow image. Each frame act eases the image's
 * rotation toward targetRotation by a twelfth of the remaining gap, and snaps to the target once
 * within 1 degree. Going from 0 to -90, the first frame turns the image by -7.5.
 */
package app.worldmap;

import app.game.ui.AtlasImage;
import app.input.Assets;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import game.ui.widgets.BaseGroup;

public final class LevelsArrow extends BaseGroup {
    public AtlasImage arrowImage;
    public boolean expanded;
    public float targetRotation;

    public LevelsArrow() {
        setTransform(false);
        setTouchable(Touchable.disabled);
        arrowImage = new AtlasImage(Assets.atlas, ("levels_direction"));
        expanded = false;
        arrowImage.setOrigin(1);
        setSize(arrowImage.getWidth(), arrowImage.getHeight());
        addActor(arrowImage);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float dangle = Math.abs(targetRotation - arrowImage.getRotation());
        if (dangle > 1)
            arrowImage.rotateBy((targetRotation - arrowImage.getRotation()) / 12);
        else {
            arrowImage.setRotation(targetRotation);
        }
    }
}
