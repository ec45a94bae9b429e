/*
 * Runs a tutorial that points at the play button. start lifts the button into the tutorial layer,
 * adds a finger animation and a click listener that closes the layer, and fades the layer in.
 */
package app.booster;

import com.badlogic.gdx.math.Rectangle;

import app.bonus.PendingAction;
import app.effects5.ActorUtils;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.zentafen.three.game.MatchGame;
import ui.goal.TutorialFinger;
import ui.menu.PlayButton;

public final class TutorialTask extends PopupTask {
    public boolean finished = false;

    @Override
    public int priority() {
        return PopupManager.PRIORITY_TUTORIAL_ADVANCE;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isDone() {
        return finished;
    }

    @Override
    public void start() {
        LevelScreen2 screen = (LevelScreen2)BaseScreen.current;
        PlayButton nextLevelBtn = screen.getTopPanel().playButton;
        TutorialFinger finger = new TutorialFinger();
        finger.startArea = new Rectangle();
        finger.endArea = new Rectangle();
        // The finger sits three quarters of the way across the button and 30 above its absolute
        // bottom edge.
        finger.setPosition(ActorUtils.getAbsoluteX(nextLevelBtn) + nextLevelBtn.getWidth() * 0.75f,
                ActorUtils.getAbsoluteY(nextLevelBtn) + 30);
        screen.tutorialLayer.addActorToTutorial(nextLevelBtn);
        screen.tutorialLayer.addFingerAnim(finger);
        nextLevelBtn.addListener(new TutorialClickListener(screen));
        // When the layer closes, a PendingAction runs with this task and the button.
        screen.tutorialLayer.setOnClosed(new PendingAction(this, nextLevelBtn, 20));
        screen.tutorialLayer.fadeIn();

        // Set at start rather than on close, so schedulePopups stops queueing the tutorial even if
        // it is interrupted.
        MatchGame.getGameData().setFlag("flag.first.advance", true);
    }
}
