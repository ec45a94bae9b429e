/*
 * Temporal action that moves its actor along a Catmull-Rom spline whose points are offsets from
 * where the actor stands when the action begins. It can also turn the actor to face the direction
 * of travel. along obtains a pooled instance and sets the spline as open, not looped.
 */
package app.effects5;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public final class SplineMoveAction extends TemporalAction {
    public CatmullRomSpline<Vector2> spline;
    public float startX;
    public float startY;
    public boolean rotateToDirection;
    public float rotationOffset;
    public Vector2 tmpPosition;

    public SplineMoveAction() {
        this.tmpPosition = new Vector2();
        this.spline = new CatmullRomSpline();
        this.rotateToDirection = false;
        this.rotationOffset = 0.0F;
    }

    public static SplineMoveAction along(Vector2[] points, boolean rotateToDirection) {
        SplineMoveAction action = (SplineMoveAction) Actions.action(SplineMoveAction.class);
        action.spline.set(points, false);
        action.rotateToDirection = rotateToDirection;
        return action;
    }

    @Override
    public final void begin() {
        this.startX = this.getActor().getX();
        this.startY = this.getActor().getY();
    }

    @Override
    public final void update(float percent) {
        this.spline.valueAt(this.tmpPosition, percent);
        // Position is start plus spline value: starting at (100, 50) with a spline value of (10,
        // 20) puts the actor at (110, 70).
        this.getActor().setPosition(this.startX + this.tmpPosition.x, this.startY + this.tmpPosition.y);
        if (this.rotateToDirection) {
            this.spline.derivativeAt(this.tmpPosition, percent);
            // Rotation is the tangent's angle in degrees plus rotationOffset; tmpPosition is
            // reused here to hold the derivative.
            float rotation = this.tmpPosition.angle();
            this.getActor().setRotation(rotation + this.rotationOffset);
        }
    }
}
