/*
 * Runs the two stages of a sliding change between area boards on the level screen, chosen by mode.
 * Mode 0 restarts the board in the first slide and the incoming target, puts the target just right
 * of the current board, and moves both by the same distance over 0.7 seconds; when the target's
 * move ends it schedules mode 1. Mode 1 plays a sound, ends the target's level animation, puts the
 * target into the slide in place of the old board and asks the button to show its unlock popup.
 */
package app.bonus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import app.input.Assets;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.area.BoardActor;
import app.area.LevelScreen;
import app.assets.SoundPlayer;
import slider.BoardSlide;

public final class ExitAnimTask implements Runnable {

    public final LevelScreen target;
    public final AreaButton owner;
    public final int mode;

    public ExitAnimTask(AreaButton owner, LevelScreen target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                AreaButton button = this.owner;
                LevelScreen levelScreen = this.target;

                // This assumes that the current screen is a LevelScreen2 and that its first slide
                // holds a LevelScreen; any other type throws ClassCastException.
                LevelScreen currentScreen = (LevelScreen) ((LevelScreen2) BaseScreen.current).board.getFirstSlide().board;

                BoardActor boardActor = currentScreen.board;
                currentScreen.clearActions();
                currentScreen.onLevelStart();
                boardActor.addItem(11, "00_exit_anim", false, 0f);

                boardActor = levelScreen.board;
                levelScreen.clearActions();
                levelScreen.onLevelStart();
                boardActor.addItem(11, "00_exit_anim", false, 0f);

                levelScreen.setPosition(Assets.getScreenWidth() / 2, Assets.getScreenHeight() / 2, Align.center);
                // addActorAfter puts the target just above the current board in the same parent's
                // draw order.
                currentScreen.getParent().addActorAfter(currentScreen, levelScreen);

                // This holds the centered x, not a width. If the centered x is 0 and the current
                // board's right edge is 720, the shift is -720, so both boards move 720 units
                // left.
                float width = levelScreen.getX();

                levelScreen.setX(currentScreen.getRight());

                float position = (width - levelScreen.getX());

                currentScreen.addAction(Actions.moveBy(position, 0, 0.7f, Interpolation.fade));
                levelScreen.addAction(Actions.sequence(Actions.moveBy(position, 0, 0.7f, Interpolation.fade),
                        Actions.run(new ExitAnimTask(button, levelScreen, 1))));

                // With its listeners cleared, the button no longer reacts to clicks while the move
                // runs.
                button.clearListeners();
            }
            break;
            default: {
                AreaButton button = this.owner;
                LevelScreen levelScreen = this.target;

                SoundPlayer.playSound(36);
                BoardActor boardActor = levelScreen.board;
                levelScreen.clearActions();
                levelScreen.onLevelEnd();
                boardActor.addItem(11, "00_exit_anim_cancel", false, 0f);

                BoardSlide slideCtx = ((LevelScreen2) BaseScreen.current).board.getFirstSlide();
                levelScreen.remove();

                Actor currentScreen = slideCtx.board;
                if (null != currentScreen) {
                    currentScreen.remove();
                    slideCtx.board = null;
                }

                levelScreen.setPosition(Assets.getScreenWidth() / 2, Assets.getScreenHeight() / 2, Align.center);
                slideCtx.board = levelScreen;
                // The target is inserted before the overlay, so the overlay stays drawn above it.
                slideCtx.addActorBefore(slideCtx.overlay, levelScreen);
                button.showUnlockPopup();
            }
        }
    }
}
