/*
 * scene2d Group that re-exposes its protected transform and child-drawing methods as public final
 * overrides, so attachments drawing it at a bone can call them. It can also build a batch-space
 * matrix from its own position, origin, rotation and scale. Its three matrix fields are reused
 * scratch storage, so the next call to computeBatchTransform overwrites the matrix it returned
 * before.
 */
package app.attachment;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class TransformGroup extends Group {
    public final Matrix4 transform = new Matrix4();
    public final Affine2 localTransform = new Affine2();
    public final Affine2 tempTransform = new Affine2();

    @Override
    public final Matrix4 computeTransform() {
        return super.computeTransform();
    }

    /** Open to the attachments that draw this group at a bone. */
    @Override
    public final void applyTransform(Batch batch, Matrix4 transform) {
        super.applyTransform(batch, transform);
    }

    @Override
    public final void drawChildren(Batch batch, float parentAlpha) {
        super.drawChildren(batch, parentAlpha);
    }

    @Override
    public final void resetTransform(Batch batch) {
        super.resetTransform(batch);
    }

    /**
     * Rotates and scales about the origin, then premultiplies the batch's current transform. With
     * x = 10, y = 0, origin (5,5), scale 2 and no rotation, local (5,5) maps to (15,5) and local
     * (0,0) maps to (5,-5).
     */
    public final Matrix4 computeBatchTransform(Batch batch) {
        Affine2 localTransform = this.localTransform;
        float originX = this.getOriginX();
        float originY = this.getOriginY();
        float worldOriginX = this.getX() + originX;
        float worldOriginY = this.getY() + originY;
        localTransform.setToTrnRotScl(worldOriginX, worldOriginY, this.getRotation(), this.getScaleX(), this.getScaleY());
        if (originX != 0.0F || originY != 0.0F) {
            localTransform.translate(-originX, -originY);
        }

        this.tempTransform.set(batch.getTransformMatrix());
        localTransform.preMul(this.tempTransform);
        this.transform.set(localTransform);
        return this.transform;
    }
}
