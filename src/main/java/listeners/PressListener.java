/*
 * Sets the listening actor's scale to 1 or PRESSED_SCALE to follow ClickListener's visual pressed
 * state, and checks that state again after every touch down, drag and up.
 */
package listeners;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shows a control as pressed: it shrinks a little about its origin while a finger holds it (and
 * stays over it), and comes back when released.
 */
public final class PressListener extends ClickListener {
	public static final float PRESSED_SCALE = 0.93F;

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// The super call runs first so that isVisualPressed already reflects this touch when
		// update reads it. The handled flag is returned unchanged.
		boolean handled = super.touchDown(event, x, y, pointer, button);
		update(event.getListenerActor());
		return handled;
	}

	@Override
	public final void touchDragged(InputEvent event, float x, float y, int pointer) {
		super.touchDragged(event, x, y, pointer);
		update(event.getListenerActor());
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		update(event.getListenerActor());
	}

	public final void update(Actor actor) {
		// The scale goes on the actor the listener is attached to, so touching any part of the
		// control shrinks all of it, to 0.93 while it is held.
		actor.setScale(isVisualPressed() ? PRESSED_SCALE : 1.0F);
	}
}
