/*
 * Video reward listener for AddLivesPopup. onRewarded detaches the given container. onFailed
 * grants one heart, through the booster PopupManager while LevelScreen2 is active and through the
 * Lives singleton otherwise, then closes the popup.
 */
package app.popup;

import app.bridge.Lives;
import app.input.VideoRewardManager;
import app.screen.LevelScreen2;
import com.badlogic.gdx.scenes.scene2d.Group;
import popups.PopupManager;

public final class RewardCallback implements VideoRewardManager.VideoRewardListener {
    public final AddLivesPopup popup;
    public final Group container;
	public RewardCallback(AddLivesPopup popup, Group container) {
        this.popup = popup;
        this.container = container;
	}
	
	@Override
	public final void onRewarded() {
        container.remove();
	}

	@Override
	public final void onFailed() {
        if (LevelScreen2.isActive()) {
            app.booster.PopupManager.addHearts(1);
        } else {
            Lives.getInstance().addLives(1);
        }
        PopupManager.getInstance().remove(popup);
    }
}
