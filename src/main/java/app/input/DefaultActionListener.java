/*
 * Always permits the action and runs the callback at once on the calling thread.
 */
package app.input;

import app.promotions.UpdateCheckCallback;

public final class DefaultActionListener implements CallbackHolder.ActionListener {
	@Override
	public final void apply(UpdateCheckCallback callback) {
		callback.run();
	}
	
	@Override
	public final boolean isAllowed() {
		return true;
	}
}
