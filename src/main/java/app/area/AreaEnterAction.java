/*
 * Runnable steps for the area-completed sequence, chosen by mode. Mode 0 moves the area button's
 * chest image onto the stage root and flies it along a spline toward the screen center while the
 * overlay fades back in. Mode 1 fades the overlay out and removes it. Any other mode ends the
 * AreaCompleteScreen task by setting finished and resets the area button. All modes work on the
 * overlay and flag of the shared AreaCompleteScreen.
 */
package app.area;

import app.assets.SoundPlayer;
import app.input.Assets;
import app.effects5.ActorUtils;
import app.effects5.SplineMoveAction;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.applovin.impl.sdk.utils.i0_2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import stage.GameStage;

public final class AreaEnterAction implements Runnable {
    
    public final int mode;
    
    public final AreaCompleteScreen screen;
    
    public AreaEnterAction(AreaCompleteScreen areaCompleteScreen, int i) {
        this.mode = i;
        this.screen = areaCompleteScreen;
    }
    
    @Override 
    public final void run() {
        switch (this.mode) {
            case 0:
                AreaCompleteScreen completeScreen = this.screen;
                LevelScreen2 gameScreen = (LevelScreen2) BaseScreen.current;
                Actor wheel = gameScreen.getTopPanel().areaButton.chestImage;
                // Absolute position minus the screen offset gives the point in stage-root
                // coordinates, so the image keeps its place on screen after re-parenting.
                float x = ActorUtils.getAbsoluteX(wheel) - Assets.getOffsetX();
                float y = ActorUtils.getAbsoluteY(wheel) - Assets.getOffsetY();
                // Removing and re-adding puts the overlay and then the chest image last among the
                // root's children, which draws the image above the dim layer.
                completeScreen.overlay.remove();
                wheel.remove();
                wheel.setPosition(x, y);
                ((GameStage) gameScreen.stage).getRoot().addActor(completeScreen.overlay);
                ((GameStage) gameScreen.stage).getRoot().addActor(wheel);
                // Horizontally, the target is the stage center (240). Vertically, it is halfway
                // between the top of PLAY_BTN and 800, minus 240, each taken relative to the
                // image's center. For a button top of 700 that is (700 + 800) / 2 - 240 = 510.
                Vector2 end = new Vector2(480 / 2.0f - wheel.getX(1), (gameScreen.getTopPanel().getChild("PLAY_BTN").getTop() + 800) / 2.0f - 240.0f - wheel.getY(1));
                Vector2 peakVector = new Vector2();
                Vector2 exitPoint = new Vector2();
                Vector2 vector2 = new Vector2();
                // The first and last waypoints are equal: x matches end, y is end.y times -6. For
                // end.y = 100 that gives -600. exitPoint stays at (0, 0).
                peakVector.x = vector2.x = end.x;
                peakVector.y = vector2.y = end.y * -6.0f;
                Vector2[] wp = {peakVector, exitPoint, end, vector2};
                // A zero-length fade-out, applied by one 1/60 s step, makes the overlay invisible
                // at once. It then fades in over 1 s after a 0.5 s delay.
                completeScreen.overlay.addAction(Actions.fadeOut(0.0f));
                completeScreen.overlay.act(1.0f / 60.0f);
                completeScreen.overlay.addAction(Actions.delay(0.5f, Actions.fadeIn(1.0f, Interpolation.fade)));
                SplineMoveAction move = SplineMoveAction.along(wp, false);
                move.setDuration(0.6f);
                move.rotationOffset = 270.0f;
                move.setInterpolation(Interpolation.sineIn);
                SoundPlayer.playSound(130);
                // First the image squashes to 80% height in 0.2 s. It then follows the spline
                // while scaling back to 1 and up to 2.1975. Next it dips to 90% height (2.1975 ×
                // 0.9 = 1.97775) and back, and last it runs an i0_2 built with 25, the screen and
                // the image.
                wheel.addAction(Actions.sequence(Actions.scaleTo(wheel.getScaleX(), wheel.getScaleY() * 0.8f, 0.2f, Interpolation.fade), Actions.parallel(move, Actions.sequence(Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.fade), Actions.delay(0.0f, Actions.scaleTo(2.1975f, 2.1975f, 0.3f, Interpolation.fade)))), Actions.scaleTo(2.1975f, 1.97775f, 0.2f, Interpolation.fade), Actions.scaleTo(2.1975f, 2.1975f, 0.1f, Interpolation.fade), Actions.run(new i0_2(25, completeScreen, wheel))));
                return;
            case 1:
                this.screen.overlay.addAction(Actions.sequence(Actions.fadeOut(0.3f, Interpolation.fade), Actions.removeActor()));
                return;
            default:
                this.screen.finished = true;
                ((LevelScreen2) BaseScreen.current).getTopPanel().areaButton.reset();
                return;
        }
    }
}
