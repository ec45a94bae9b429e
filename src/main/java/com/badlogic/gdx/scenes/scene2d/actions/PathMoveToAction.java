/*
 * Drives an actor along a Path. TemporalAction turns elapsed time into an interpolated percent,
 * update samples the path at that percent into the reused point, and the actor's bottom-left
 * corner is moved there.
 */
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;

/** Moves the actor's position along a path, from its start at 0 to its end at 1. */
public class PathMoveToAction extends TemporalAction {
	public Path<Vector2> path;
	public final Vector2 point = new Vector2();

	public static PathMoveToAction moveTo (Path<Vector2> path, float duration, Interpolation interpolation) {
		// Actions.action takes the instance from a pool, which is why reset must clear path before
		// the instance is reused.
		PathMoveToAction action = Actions.action(PathMoveToAction.class);
		action.path = path;
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void update (float percent) {
		path.valueAt(point, percent);
		target.setPosition(point.x, point.y);
	}

	@Override
	public void reset () {
		super.reset();
		path = null;
	}
}
