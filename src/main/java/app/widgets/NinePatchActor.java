/*
 * Draws one tinted nine-patch under its children, scaling the patch borders by a fixed factor.
 */
package app.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that draws a nine-patch stretched over its size under its children. A width or height
 * of 0 takes the patch's own total size; the optional scale shrinks or grows the patch borders
 * with it.
 */
public class NinePatchActor extends Group {
    public final NinePatch patch;
    public final float patchScale;

    public NinePatchActor(NinePatch patch, float width, float height) {
        this(patch, width, height, 1.0F);
    }

    public NinePatchActor(NinePatch patch, float width, float height, float patchScale) {
        this.patch = patch;
        this.patchScale = patchScale;
        // Without transform, children are drawn offset by the group's position but ignore its
        // rotation and scale, while the patch still uses both.
        setTransform(false);
        // Example: total patch width 40, patchScale 2 and width 0 give a width of 80.
        setSize(width == 0.0F ? patch.getTotalWidth() * patchScale : width,
                height == 0.0F ? patch.getTotalHeight() * patchScale : height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // The actor's tint is multiplied by the parent's alpha so fades pass down.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float scale = patchScale;
        // Size and origin are divided by scale and the draw scale is multiplied by it. The drawn
        // area stays getWidth() while the borders grow: width 80 at scale 2 lays out 40 and draws
        // it doubled.
        patch.draw(batch, getX(), getY(), getOriginX() / scale, getOriginY() / scale, getWidth() / scale, getHeight() / scale,
                getScaleX() * scale, getScaleY() * scale, getRotation());
        super.draw(batch, parentAlpha);
    }
}
