/*
 * Positions a scene2d group from a bone and draws the group's children with a batch. applyBone
 * writes the bone's transformed point into position, then copies it and the computed rotation onto
 * the group. The group is created untouchable, with scale 1 and visible false. Here visible only
 * gates whether bone scale reaches the group; render draws regardless of it.
 */
package app.attachment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import com.esotericsoftware.spine.Bone;

public class SceneNode extends TransformNode
{
    public Vector2 position;
    public TransformGroup group;

    public boolean visible;
    public float scale;

    public SceneNode(String name)
    {
        super(name);
        position = new Vector2();
        group = new TransformGroup();
        visible = false;
        scale = 1;
        group.setTouchable(Touchable.disabled);
    }

    @Override
    public final Color getColor()
    {
        return group.getColor();
    }

    public final void applyBone(Bone info)
    {
        transformPoint(info, position);
        group.setPosition(position.x, position.y);
        group.setRotation(computeRotation(info));
        // When visible is false the group keeps whatever scale it last had.
        if (visible)
            group.setScale(info.getScaleX() * scale, scale * info.getScaleY());
    }

    public void render(Batch batch)
    {
        // Actions advance by the frame delta before drawing, so any running actions affect this
        // frame.
        group.act(Gdx.graphics.getDeltaTime());

        // The batch transform is applied before the children draw and reset after, in a matching
        // pair. Both checks read isTransform, so it must not change while drawing.
        if (group.isTransform())
            group.applyTransform(batch, group.computeBatchTransform(batch));
        group.drawChildren(batch, 1);
        if (group.isTransform())
            group.resetTransform(batch);
    }

    public void setTint(float r, float g, float b, float a)
    {
        group.setColor(r, g, b, a);
    }
}
