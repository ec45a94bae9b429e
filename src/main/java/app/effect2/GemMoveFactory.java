/*
 * Builds the flight action for a GemTile's owner actor: a 0.7 s spline move with smooth
 * interpolation toward ActionHelper's target, run in parallel with a scale up to 1.45 and back to
 * the target width, and a delayed run of m0_2(18).
 */
package app.effect2;

import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import app.actions.ActionHelper;
import app.effects5.SplineMoveAction;
import app.bridge.GameConstants;

public final class GemMoveFactory implements ActionHelper.ActionFactory {

    public final GemTile gem;

    public GemMoveFactory(GemTile gem) {
        this.gem = gem;
    }

    @Override
    public final Action create() {

        GemTile ref = gem;

        Vector2 start = new Vector2(ref.owner.getX(), ref.owner.getY());
        Vector2 target = ActionHelper.getTargetPosition(ref.owner);
        Vector2 origin = new Vector2(0.0F, 0.0F);
        Vector2 delta = new Vector2(target.x - start.x, target.y - start.y);
        Vector2 firstPoint = new Vector2(delta.x >= 0.0F ? GameConstants.referenceWidth : -GameConstants.referenceWidth, delta.y * 3.0F);
        Vector2 lastPoint = new Vector2(firstPoint.x, -delta.y);
        // After these sets the spline points are (dx, 0), (0, 0), (dx, dy), (dx, -dy); start (100,
        // 200) and target (300, 500) give (200, 0), (0, 0), (200, 300), (200, -300).
        firstPoint.set(delta.x, 0.0F);
        lastPoint.set(delta.x, lastPoint.y);
        SplineMoveAction move = SplineMoveAction.along(new Vector2[]{firstPoint, origin, delta, lastPoint}, false);
        move.setDuration(0.7F);
        move.rotationOffset = 270.0F;
        move.setInterpolation(Interpolation.smooth);
        float targetWidth = ActionHelper.getTargetWidth(ref.owner);

        // The two scale steps take 0.4 s and 0.3 s, together matching the 0.7 s move.
        ParallelAction result = Actions.parallel(move, Actions.sequence(Actions.scaleTo(1.45F, 1.45F,
                0.4F, Interpolation.linear), Actions.scaleTo(targetWidth, targetWidth, 0.3F, Interpolation.linear)),
                Actions.delay(0.2F, Actions.run(new m0_2(18))));

        return result;

    }
}
