/*
 * Flies a collectible prop gem from the board to its prop badge in the reward bar. playHint does
 * nothing unless UnitRules says the gem is a collectible prop and the board is not animating.
 * Otherwise it releases and retains the gem, works out the badge icon's position in board
 * coordinates, and queues a pop, a move with a grow-and-shrink scale, and the closing step
 * callbacks. Every flight timing is divided by GameSpeed's speed.
 */
package app.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import actors.GameBoard;

import app.bridge.GameSpeed;

import app.game.StepRunnable;
import app.game.ui.CountBadge;
import app.game.ui.RewardPanel;

import app.level2.LevelManager;

import app.screen.GameScreen;

import rules.UnitRules;

import game.ui.widgets.ChildrenGroup;

import gem.Gem;

public final class HintAnimator {

    public static void playHint(Gem gem) {
        if (UnitRules.isCollectibleProp(gem)) {
            if (!GameBoard.getInstance().isAnimating()) {
                gem.markReleased();
                gem.retain();
                // The flight holds a board id until the gem has reached its badge and is counted, so
                // the board is not idle, and the level does not end, before that.
                int flightId = GameBoard.getInstance().getPendingCount();

                // send the gem off to its badge in the reward bar
                ChildrenGroup backdropView = GameScreen.instance.panelLayout.getUpperPanel();
                RewardPanel topIndicators = (RewardPanel) backdropView.getChild("TARGETS");
                // Props are looked up by gem.type through getPropView, while CollectAnimator looks
                // badges up in gemViews by colour.
                CountBadge propIndicator = topIndicators.getPropView(gem.type);


                Actor icon = propIndicator.icon;

                // Upper panel origin relative to the board; the +2 and -1 below shift the end
                // point by single pixels.
                float sx = backdropView.getX() -
                       GameBoard.getInstance().getX();

                float fx = sx+ topIndicators.getX() +
                        propIndicator.getX() +
                        icon.getX(Align.center) -
                        gem.getWidth() / 2 +
                        2;

                float sy = backdropView.getY() -
                        GameBoard.getInstance().getY();

                float fy = sy + topIndicators.getY() +
                        propIndicator.getY() +
                        icon.getY(Align.center) -
                        gem.getHeight() / 2 -
                        1;


                // The final scale makes the gem match the badge's size relative to one cell.
                float scale2 = propIndicator.size / LevelManager.getCellScale();

                // The move takes 0.8/speed, while the scale part takes 0.9/speed (0.3 up to 2x, a
                // 0.3 hold, then 0.3 down to scale2), so the parallel step ends when the scale
                // does. E.g. at speed 2 the gem arrives at 0.4 s and finishes shrinking at 0.45 s.
                gem.addAction(Actions.sequence(
                        Actions.run(new StepRunnable(gem, 10)),
                        Actions.scaleTo(1.2f,1.2f,0.15f, Interpolation.sineOut),
                        Actions.run(new StepRunnable(gem, 11)),

                        Actions.parallel(
                                Actions.moveTo(fx, fy,
                                        0.8f / GameSpeed.getInstance().speed, Interpolation.sine),
                                Actions.sequence(
                                        // peak
                                        Actions.scaleTo(2f, 2f,
                                                0.3f / GameSpeed.getInstance().speed, Interpolation.sine),
                                        // descent
                                        Actions.delay(0.3f / GameSpeed.getInstance().speed,
                                                Actions.scaleTo(scale2, scale2,
                                                        0.3f / GameSpeed.getInstance().speed, Interpolation.sine)))
                        ),

                        Actions.run(new StepRunnable(gem, 12)),
                        Actions.run(new androidx.core.content.res.a_2(null, flightId, 6)),
                        Actions.run(new StepRunnable(gem, 13))
                ));
            }
        }
    }
}
