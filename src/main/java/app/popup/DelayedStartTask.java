/*
 * Kind 0 posts a kind 1 copy through Gdx.app.postRunnable, so the real work runs on the render
 * thread at the start of a later frame. Any other kind switches the screen and then queues a
 * status popup chosen by flag.
 */
package app.popup;

import app.booster.PopupManager;
import app.booster.WrappedPopupTask;
import app.screen.BaseScreen;
import com.badlogic.gdx.Gdx;

public final class DelayedStartTask implements Runnable {
	public final boolean flag;
	public final int kind;

	public DelayedStartTask(boolean flag, int kind) {
		this.kind = kind;
		this.flag = flag;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				Gdx.app.postRunnable(new DelayedStartTask(flag,1));
				break;
			}
			default: {
				BaseScreen.switchScreen();
				// flag true queues UpdatesStatusPopup(0), and false queues UpdatesStatusPopup(2).
				PopupManager.enqueue(new WrappedPopupTask(new UpdatesStatusPopup(this.flag ? 0 : 2),0));
				break;
			}
		}
	}
}
