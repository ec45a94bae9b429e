/*
 * Moves an actor along a quadratic curve from where it stands to the centre of a CountBadge's
 * icon, growing it and turning it towards its direction of travel on the way. begin reads the
 * current position and scale and computes the end point in board coordinates, so the actor must be
 * set and the target must be a CountBadge before the action first acts. update then drives
 * position, scale and rotation from the interpolated percent, and reset clears the references so
 * the instance can be pooled.
 */
package app.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;

import actors.GameBoard;

import app.bridge.GameConstants;

import app.game.ui.CountBadge;
import app.game.ui.RewardPanel;

import app.level2.LevelManager;

import app.screen.GameScreen;

import app.util.Curve;

import game.ui.widgets.ChildrenGroup;

public final class FlyToTargetAction extends TemporalAction
{

	public Vector2 endPos = new Vector2();
    public Vector2 startPos = new Vector2();

    public Curve.QuadraticCurve path;

    public float startScale;
    public float peakScale;

	public float rotation;
	public Vector2 lastPos = new Vector2();
	public Vector2 delta = new Vector2();

    {
        // The three curve vectors are created once and overwritten in begin, so a reused action
        // allocates no new points.
        path = new Curve.QuadraticCurve(
                new Vector2(), new Vector2(), new Vector2());
    }

    /**
     * Measures from the sender's own x/y to the TARGETS panel's origin plus the upper panel's
     * offset, not to a badge; e.g. a panel at (100, 700) and a sender at (100, 300) give 400.
     */
    public static float distanceToTarget(Actor sender) {
        ChildrenGroup backdropView = GameScreen.instance.panelLayout.getUpperPanel();
        Actor rewards = (RewardPanel) backdropView.getChild("TARGETS");
        float tx = backdropView.getX() + rewards.getX();
        float ty = backdropView.getY() + rewards.getY();
        Vector2 o = new Vector2(tx, ty);
        o.sub(sender.getX(), sender.getY());
        return (float) Math.sqrt((o.y * o.y) + (o.x * o.x));
    }

    @Override
    public final void begin() {

        // MathUtils.random(30) returns 0..30 inclusive, so v moves the curve's control point by
        // -15..15 on both axes.
        int v = MathUtils.random(30) - 15;
        startScale = getActor().getScaleX();
        CountBadge targetBadge = (CountBadge) getTarget();

        peakScale = targetBadge.size / LevelManager.getCellScale();
        startPos.set(getActor().getX(), getActor().getY());

        ChildrenGroup backdropView =
                GameScreen.instance.panelLayout.getUpperPanel();

        Actor rewards = (RewardPanel)
                backdropView.getChild("TARGETS");

        Actor icon = targetBadge.icon;

        // Icon centre in the upper panel's parent coordinates, less half the actor's size so that
        // the actor's centre lands on the icon. endPos then subtracts the board position because
        // the actor is placed inside the board.
        float fx = backdropView.getX() +
                rewards.getX() +
                getTarget().getX() +
                icon.getX(Align.center) -
                getActor().getWidth() / 2;

        float fy = backdropView.getY() +
                rewards.getY() +
                getTarget().getY() +
                icon.getY(Align.center) -
                getActor().getHeight() / 2;


        endPos.set(
                fx - GameBoard.getInstance().getX(),
				fy - GameBoard.getInstance().getY()
        );


        path.start.set(startPos);

        path.control.set(
            GameConstants.referenceWidth * 2/8f + v,
			GameConstants.referenceWidth + v
        );

        // should be *exactly* at the center of the badge
        path.end.set(endPos);

        // rotation and lastPos restart on each run, so the smoothing in update begins from no turn
        // and from the first point.
        rotation = 0;
		lastPos.set(startPos);

    }

    /**
     * Clears duration, target and actor after the base reset, so a pooled instance keeps no hold
     * on an old gem or badge.
     */
    @Override
    public final void reset() {
        super.reset();
        setDuration(0);
        setTarget(null);
        setActor(null);
    }

    @Override
    public final void update(float percent) {

        Vector2 pos = path.valueAt(percent);
        getActor().setPosition(pos.x, pos.y);
        float scale;
        if (percent > 0.9f) {
            // last tenth: blend from 0.9 of the peak scale towards 1
            float fade = (percent - 0.9f) * 10;
            scale = androidx.appcompat.graphics.drawable.d.c(1.0f, fade, peakScale * 0.9f, fade * 1.0f);
        } else {
            scale = androidx.appcompat.graphics.drawable.d.c(1.0f, percent, startScale, peakScale * percent);
        }
		getActor().setScaleX(scale);
		getActor().setScaleY(scale);

		// The direction comes from the change since the previous frame: moving straight up gives
		// atan2 90 degrees and so a target of 0, while moving right gives -90.
		delta.set(pos).sub(lastPos);

		// damped rotation towards the flight direction
		float angleTarget =
				(MathUtils.atan2(delta.y, delta.x) *
				MathUtils.radiansToDegrees - 90);

		// Each frame keeps 9/10 of the previous rotation, adds 1/10 of the target and scales the
		// sum by sqrt(1 - percent). At percent 0.75 the factor is 0.5, and at percent 1 it is 0,
		// so the actor lands upright.
		float angularDecay = (float) Math.sqrt(1 - percent);

		rotation = (angleTarget / 10 + rotation * 9 / 10f) * angularDecay;

		getActor().setRotation(rotation);

		lastPos.set(pos);

    }


    }
