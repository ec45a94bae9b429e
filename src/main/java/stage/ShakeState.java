package stage;

import actors.GameBoard;

// Timer state for the board, restarted whenever it becomes active
public final class ShakeState {
	public float shakeTimer, elapsed;
	public boolean active;
	public GameBoard target;
	public ShakeState(GameBoard target) {
		this.target = target;
	}
	public final void setActive(boolean value) {
		if (this.active != value) {
			// Timers restart only on a false-to-true change, and setting true again leaves them
			// running.
			if (value == true) {
				// Restart the timers.
				elapsed = 0;
				shakeTimer = 5;
			}
		}
		active = value;
	}
}
