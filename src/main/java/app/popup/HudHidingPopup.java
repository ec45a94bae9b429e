/*
 * A TaskPopup without a background. Once it has fully opened, and if it isn't already closing, it
 * hides the level screen's back group, hud, board and layer, and it shows them again when closing
 * starts. Both steps act only when BaseScreen.current is the screen on display and its class is
 * exactly LevelScreen2.
 */
package app.popup;

import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.zentafen.three.game.MatchGame;

public class HudHidingPopup extends TaskPopup {
	public HudHidingPopup() {
		super("start_popup_start_level", 3, 3);
		this.background.remove();
	}

	@Override
	public void onOpenFinished() {
		if (!this.closing) {
			if ((BaseScreen.current == MatchGame.getCurrentScreen()) && (BaseScreen.current.getClass() == LevelScreen2.class)) {
				LevelScreen2 screen = (LevelScreen2) BaseScreen.current;
				screen.backGroup.setVisible(false);
				screen.hud.setVisible(false);
				screen.board.setVisible(false);
				screen.layer.setVisible(false);
			}
		}
	}

	@Override
	public void onCloseStart() {
		if ((BaseScreen.current == MatchGame.getCurrentScreen()) && (BaseScreen.current.getClass()==LevelScreen2.class)) {
			LevelScreen2 screen = (LevelScreen2)BaseScreen.current;
			screen.backGroup.setVisible(true);
			screen.hud.setVisible(true);
			screen.board.setVisible(true);
			screen.layer.setVisible(true);
		}
	}
}
