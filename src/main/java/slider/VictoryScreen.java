/*
 * Builds a slide with a cover-scaled background and a leaderboard popup that fills the space
 * between the level screen's panel top and the menu bottom. Its rows are then rebuilt from the
 * contest's rank and score before and after a refresh.
 */
package slider;

import app.input.Assets;
import app.leaderboard.Contest;
import app.leaderboard.ContestManager;
import app.leaderboard.GameBootTask;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.leaderboard.LeaderboardPopup;
import ui.menu.MetaMenu;

public final class VictoryScreen extends SlideScreen
{
	public static final int INITIAL_INDEX = 0;
	public LeaderboardPopup progressBar;

	public VictoryScreen(){
		final Texture bgTexture = MatchGame.loadTexture("victory_bg.jpg");

		final Actor background = new Image(bgTexture);

		Assets.getScreenHeight();
		// The larger ratio makes the image cover the screen. Example: a 1080 by 1920 image on a
		// 720 by 1600 screen scales by 0.833 to 900 by 1600 and, once centered, overflows by 90 on
		// each side.
		float scale = Math.max(Assets.getScreenHeight() / background.getHeight(),
				Assets.getScreenWidth() / background.getWidth());

		background.setSize(background.getWidth() * scale, background.getHeight() * scale);

		background.setPosition(Assets.getScreenWidth() / 2,
				Assets.getScreenHeight() / 2,
				Align.center);

		addActor(background);


		// The cast requires BaseScreen.current to be a LevelScreen2.
		LevelScreen2 screen = ((LevelScreen2)BaseScreen.current);
		float popupTopY = screen.getPanelTop() + Assets.getOffsetY();

		float popupBottomY = Assets.getOffsetY() + MetaMenu.computeBottomY();
		progressBar = new LeaderboardPopup(popupTopY - popupBottomY, new GameBootTask(13));


		progressBar.setY(popupBottomY);
		progressBar.setX(Assets.getScreenWidth() / 2f, Align.center);

		addActor(progressBar);

		int oldScore;
		int oldIndex;

		Contest contest = ContestManager.getOrCreateContest();

		oldIndex = contest.getRank();
		// With no local contestant, the old score counts as 0.
		oldScore = contest.getLocalContestant() != null ? contest.getLocalContestant().getScore() : 0;
		// Rank and score are read before the stars are added and the contest refreshed, so the
		// rows can move from the old rank to the new one.
		contest.addStars(0);

		contest.refresh();

		progressBar.rowList.rebuildRows(oldIndex, oldScore, contest.getRank(), 0);

		progressBar.rowList.setX(progressBar.getWidth() / 2, Align.center);
	}
}
