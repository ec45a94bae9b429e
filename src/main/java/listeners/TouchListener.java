/*
 * Claims every touch-down on a control by always returning true, and plays the sound id chosen at
 * construction.
 */
package listeners;

import app.assets.SoundPlayer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Takes a control's touches, so they do not reach what lies under it, and plays the button sound
 * when one starts. TouchListener(0) takes them silently.
 */
public final class TouchListener extends InputListener {
	/** The button sound (button1.mp3). */
	public static final int BUTTON_SOUND = 16;

	public final int sound;

	public TouchListener() {
		this(BUTTON_SOUND);
	}

	public TouchListener(int sound) {
		this.sound = sound;
	}

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// A sound of 0 means silent. Any other value goes to SoundPlayer as it is.
		if (sound != 0) {
			SoundPlayer.playSound(sound);
		}
		return true;
	}
}
