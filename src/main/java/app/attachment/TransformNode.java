/*
 * Attachment that places a point and a direction on a Spine bone: transformPoint maps a local
 * point into world space, and computeRotation turns a local angle into a world angle, both through
 * the bone's a, b, c, d matrix.
 */
package app.attachment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;

public class TransformNode extends Attachment {
    public final Color accentColor;
    public float scaleX;
    public float scaleY;
    public float rotationDegrees;

    public TransformNode(String name) {
        super(name);
        this.accentColor = new Color(0.9451F, 0.9451F, 0.0F, 1.0F);
    }

    /**
     * scaleX and scaleY act as the local x and y: out is the matrix times (scaleX, scaleY) plus
     * the bone's world position.
     */
    public final void transformPoint(Bone boneInfo, Vector2 out) {
        float xM00 = boneInfo.getA() * this.scaleX;
        float yM01 = boneInfo.getB() * this.scaleY;
        float xM10 = boneInfo.getC() * this.scaleX;
        float yM11 = boneInfo.getD() * this.scaleY;
        out.x = xM00 + yM01 + boneInfo.getWorldX();
        out.y = xM10 + yM11 + boneInfo.getWorldY();
    }

    /**
     * Maps the unit vector at rotationDegrees through the bone matrix and reads its angle with
     * atan2, converting radians to degrees by 180/π. Non-uniform scale or shear in the bone can
     * bend the angle.
     */
    public final float computeRotation(Bone boneInfo) {
        float cos = MathUtils.cosDeg(rotationDegrees);
        float sin = MathUtils.sinDeg(rotationDegrees);
        float cosM00 = boneInfo.getA() * cos;
        float directionX = boneInfo.getB() * sin + cosM00;
        float cosM10 = cos * boneInfo.getC();
        return (float) Math.atan2(sin * boneInfo.getD() + cosM10, directionX) * 57.295776F;
    }

    public Color getColor() {
        return this.accentColor;
    }

}
