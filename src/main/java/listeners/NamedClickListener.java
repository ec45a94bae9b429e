/*
 * Sends one analytics event for each completed click on a control, using the name and the optional
 * place fixed when the listener is built.
 */
package listeners;

import app.util.PooledBundle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zentafen.three.game.MatchGame;

/**
 * Reports each click on a named control as the analytics event "ui_click", with the control's
 * name and, when given, the screen or popup it is on, e.g. ("exit_btn", "popup(SHOP)").
 */
public final class NamedClickListener extends ClickListener {
	public final String name;
	public final String place;

	public NamedClickListener(String name) {
		this(name, null);
	}

	public NamedClickListener(String name, String place) {
		this.name = name;
		this.place = place;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		// Each click takes a bundle from PooledBundle.obtain. The place key is added only when
		// place is non-null, so the one-argument constructor sends the name alone.
		PooledBundle params = PooledBundle.obtain();
		params.put("name", name);
		if (place != null) {
			params.put("place", place);
		}
		MatchGame.trackEventWithParams("ui_click", params);
	}
}
