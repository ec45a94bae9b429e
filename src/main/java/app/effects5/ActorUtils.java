/*
 * Static helpers for scene2d actors. They find stage-space coordinates by summing each ancestor's
 * offset, and they wire click handling. Every click setter first clears the actor's listeners,
 * then adds press, touch and optional named listeners, then adds the listener that runs the
 * action. Because listeners are cleared each time, only the last action bound to an actor stays
 * active.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import listeners.NamedClickListener;
import listeners.PressListener;
import listeners.TouchListener;

public final class ActorUtils {
    /**
     * Adds the x of the actor and of every ancestor up to the root; parent scale and rotation are
     * not applied. An actor at x 10 inside a group at x 30 gives 40.
     */
    public final static float getAbsoluteX(Actor actor) {
        float x = 0.0F;
        while (actor != null) {
            x += actor.getX();
            actor = actor.getParent();
        }
        return x;
    }

    public final static float getCenterX(Actor actor) {
        return getAbsoluteX(actor) + actor.getWidth() / 2.0F;
    }

    /**
     * Anchor 1 lifts the absolute bottom by half the height and anchor 2 by the full height; any
     * other value keeps the bottom edge. For a 60-high actor at absolute y 100, anchor 1 gives
     * 130.
     */
    public final static float getAnchorY(int anchor, Actor actor) {
        float y = getAbsoluteY(actor);
        switch (anchor) {
            case 1:
                y += actor.getHeight() / 2.0F;
                break;
            case 2:
                y += actor.getHeight();
                break;
        }

        return y;
    }

    public final static float getAbsoluteY(Actor actor) {
        float y = 0.0F;
        while (actor != null) {
            y += actor.getY();
            actor = actor.getParent();
        }
        return y;
    }

    /**
     * The action listener goes in last, after the press and touch listeners on the same actor.
     */
    public final static void setClickAction(final Actor target, final Runnable action) {
        target.setOrigin(1);
        target.clearListeners();
        target.addListener(new PressListener());
        target.addListener(new TouchListener());
        target.addListener(new RunOnClick(action));
    }

    public final static void setNamedClickAction(final Actor target, final String clickName, final Runnable action) {
        target.setOrigin(1);
        target.clearListeners();
        target.addListener(new PressListener());
        target.addListener(new TouchListener());
        target.addListener(new NamedClickListener(clickName));
        target.addListener(new RunOnClickOnce(action));
    }

    public final static void setGroupClickAction(Group group, final String groupName, final String clickName, final Runnable action) {
        group.setOrigin(1);
        group.clearListeners();
        group.addListener(new PressListener());
        group.addListener(new TouchListener());
        group.addListener(new NamedClickListener(groupName, clickName));
        group.addListener(new RunOnClickDelayed(action));
    }

    /**
     * Drops every listener, including any bound click action, and leaves only a touch listener
     * built with 0.
     */
    public final static void resetClickListeners(Actor actor) {
        actor.clearListeners();
        actor.addListener(new TouchListener(0));
    }
}
