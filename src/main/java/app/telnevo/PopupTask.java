/*
 * Runnable steps that TelneVoPopup hands to its action sequences, click handlers and countdown
 * label. Each instance holds one popup and one step number, and run() switches on that number.
 * Steps 0 to 2 run in order after the close delay, and steps 3 to 5 come around the fade-in. Step
 * 6 is the close button, 7 the start button and 8 the countdown's callback. Any other number,
 * including the 9 that step 1 schedules, applies pending moves.
 */
package app.telnevo;

import com.velnedex.vanEvents.FunnelEvent;

import app.bonus.IconListGroup;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.screen.GameplayScreen;
import app.screen.LevelScreen2;
import app.screen.WindowScreen;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ChildrenGroup;
import panels.VictoryLayout;
import physics.Physics;
import popups.PopupManager;
import telnevo.TelneVoContest;
import telnevo.TelneVoHelper;

/**
 * Runs one step of a TelneVoPopup's open or close sequence, chosen by the step number; each
 * instance is bound to one popup and one step.
 */
public final class PopupTask implements Runnable {
	@Override
	public void run() {
		switch (step) {
			case 0:
				popup.closing = false;
				return;
			case 1: {
				// Step 9 reaches the default branch, which passes pendingId to
				// GameScreen.instance.applyMoves. The flag is true only when a game screen exists
				// and open() stored a nonzero id.
				boolean waitForScore = GameScreen.instance != null && popup.pendingId != 0;
				Physics.schedule(waitForScore, new PopupTask(popup, 9));
				return;
			}
			case 2:
				popup.markDismissed();
				return;
			case 3:
				// nothing to do before the fade-in
				return;
			case 4:
				popup.onOpenFinished();
				return;
			case 5:
				popup.opening = false;
				return;
			case 6:
				popup.dismiss();
				return;
			// Setting started first means markDismissed will not report a skip for this popup. A
			// new contest then replaces TelneVoHelper.currentContest and is started, refreshed,
			// snapshotted and saved before the funnel start is logged with the stored event id,
			// defaulting to "0000".
			case 7: {
				popup.started = true;
				TelneVoHelper.currentContest = new TelneVoContest();
				TelneVoHelper.currentContest.start();
				TelneVoHelper.currentContest.refresh();
				TelneVoHelper.takeSnapshot();
				TelneVoHelper.currentContest.saveInBackground();
				FunnelEvent.funnelStart("piggy_race", MatchGame.getPreferences().getString("piggy_race_event_id", "0000"));
				// Refreshes the current screen's entry point: a level screen queues a reset
				// action, and a window screen resets its HUD's bottom panel. The class checks are
				// exact, so subclasses take neither branch.
				if (MatchGame.getCurrentScreen() == BaseScreen.current) {
					if (BaseScreen.current.getClass() == LevelScreen2.class) {
						app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
					} else if (BaseScreen.current.getClass() == WindowScreen.class) {
						ChildrenGroup metaPanels = BaseScreen.current.getHud();
						metaPanels.getChild("BOTTOM_PANEL").reset();
					}
				} else if (MatchGame.getCurrentScreen().getClass() == GameplayScreen.class) {
					GameplayScreen screen = (GameplayScreen) MatchGame.getCurrentScreen();
					VictoryLayout layout = (VictoryLayout) Physics.panelLayout;
					// requires the victory panel to be present
					layout.victoryPanel.getClass();
				}
				// The in-progress popup takes this popup's place at the top of the popup stack.
				PopupManager.getInstance().replaceTop(new TelneVoPopup2());
				return;
			}
			// The mode-1 countdown's callback rebuilds the content so that buildContent reads the
			// new mode, for example swapping the timer for the start button.
			case 8:
				popup.buildContent(popup.content);
				return;
			default:
				GameScreen.instance.applyMoves(popup.pendingId);
				return;
		}
	}
	public final int step;
	public final TelneVoPopup popup;
	public PopupTask(TelneVoPopup popup, int step) {
		this.step = step;
		this.popup = popup;
	}
}
