/*
 * Evaluates 2D Bezier curves that the two factories build from the origin to a point on the x axis
 * at a given length. Each curve writes its result into its own position vector and returns that
 * same instance, so a caller that keeps a value must copy it before calling valueAt again.
 */
package app.util;

import com.badlogic.gdx.math.Vector2;

public abstract class Curve {

	/**
	 * Reused output of valueAt, overwritten on every call.
	 */
	public Vector2 position;

	public Curve() {
		position = new Vector2();
	}

	// t runs from 0 to 1
	abstract public Vector2 valueAt(float elapsed);


	/**
	 * At t = 0.5, the curve is at x = 0.5*controlA + 0.25*destLength and y = 0.5*controlB.
	 */
	static public QuadraticCurve createQuadratic(float controlA, float controlB, float destLength) {
		// start at 0,0
		Vector2 start = new Vector2(0f, 0f);
		Vector2 controlPoint = new Vector2(controlA, controlB);
		// end on the x axis at destLength
		Vector2 end = new Vector2(destLength, 0);
		return new QuadraticCurve(start, controlPoint, end);
	}

	public static CubicCurve createCubic(float controlA_1, float controlA_2, float controlB_1, float controlB_2, float destLength) {
		// start at 0,0
		Vector2 start = new Vector2(0f, 0f);
		Vector2 controlA = new Vector2(controlA_1, controlA_2);
		Vector2 controlB = new Vector2(controlB_1, controlB_2);

		// end on the x axis at destLength
		Vector2 end = new Vector2(destLength, 0);

		return new CubicCurve(start, controlA, controlB, end);
	}


	public static final class QuadraticCurve extends Curve {
		public Vector2 start;
		public Vector2 control;
		public Vector2 end;

		public QuadraticCurve(Vector2 start, Vector2 controlPoint, Vector2 end) {
			super();
			this.control = controlPoint;
			this.start = start;
			this.end = end;
		}

		@Override
		public final Vector2 valueAt(float t) {
			// t is not clamped, so values outside 0 to 1 extrapolate past the end points.
			float bx = (1 - t) * (1 - t) * start.x + 2 * (1 - t) * t * control.x
					+ t * t * end.x;

			float by = (1 - t) * (1 - t) * start.y + 2 * (1 - t) * t * control.y
					+ t * t * end.y;

			position.x = bx;
			position.y = by;

			return position;
		}
	}

	public static final class CubicCurve extends Curve {

		public Vector2 control1;
		public Vector2 control2;
		public Vector2 start;
		public Vector2 end;

		public CubicCurve(Vector2 start, Vector2 control1, Vector2 control2, Vector2 end) {
			this.start = start;
			this.control1 = control1;
			this.control2 = control2;
			this.end = end;
		}

		/**
		 * The four terms are the Bernstein weights. At t = 0.5 they are 0.125, 0.375, 0.375 and
		 * 0.125.
		 */
		@Override
		public final Vector2 valueAt(float t) {
			// cubic Bezier
			float bx = (1 - t) * (1 - t) * (1 - t) * start.x +
					3 * (1 - t) * (1 - t) * t * control1.x +
					3 * (1 - t) * t * t * control2.x +
					t * t * t * end.x;

			float by = (1 - t) * (1 - t) * (1 - t) * start.y +
					3 * (1 - t) * (1 - t) * t * control1.y +
					3 * (1 - t) * t * t * control2.y +
					t * t * t * end.y;
			position.x = bx;
			position.y = by;
			return position;
		}
	}
}
