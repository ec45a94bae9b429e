/*
 * Sends a gem toward its goal badge. animateSequence marks and retains the gem, then queues
 * StepRunnable steps 15 and 16 around the given scale action and ends with an i0_2 step that
 * receives the factory. The other two methods look up the badge for the gem's type under the upper
 * panel's "TARGETS" child.
 */
package app.actions;

import com.applovin.impl.sdk.utils.i0_2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.Align;

import actors.GameBoard;

import app.game.StepRunnable;
import app.game.ui.CountBadge;
import app.game.ui.RewardPanel;
import app.level2.LevelManager;
import app.screen.GameScreen;

import game.ui.widgets.ChildrenGroup;

import gem.Gem;

public final class ActionHelper {

    public static void animateSequence(Gem obj, ActionFactory factory, ScaleToAction scaleAction) {
        obj.markReleased();
        obj.retain();

        obj.addAction(Actions.sequence(
                Actions.run(new StepRunnable(obj, 15)),
                scaleAction,
                Actions.run(new StepRunnable(obj, 16)),
                Actions.run(new i0_2(17, obj, factory))
        ));
    }

    /**
     * Sums the offsets of the panel (relative to the board), the targets group, the cell and the
     * icon centre. It then subtracts half the gem size so the gem's centre, not its corner, meets
     * the icon, and shifts by +2 in x and -1 in y. Example: 100 - 20 + 10 + 30 + 15 = 135, so a
     * 40-wide gem gets x = 135 - 20 + 2 = 117.
     */
    public static Vector2 getTargetPosition(Gem obj) {
        ChildrenGroup panel;
        Actor icon;
        float x, y;

        panel = GameScreen.instance.panelLayout.getUpperPanel();

        RewardPanel targets = (RewardPanel) panel.getChild("TARGETS");
        CountBadge cell = targets.getPropView(obj.type);
        icon = cell.icon;

        float px, py;

        px = panel.getX() - GameBoard.getInstance().getX();
        px += targets.getX();
        px += cell.getX();
        px += icon.getX(Align.center);
        x = px - obj.getWidth() / 2 + 2;

        py = panel.getY() - GameBoard.getInstance().getY();
        py += targets.getY();
        py += cell.getY();
        py += icon.getY(Align.center);
        y = py - obj.getHeight() / 2 - 1;

        return new Vector2(x, y);
    }

    /**
     * The badge size is divided by the cell scale, so a size of 60 at scale 1.5 gives 40.
     */
    public static float getTargetWidth(Gem obj) {
        ChildrenGroup panel = GameScreen.instance.panelLayout.getUpperPanel();
        RewardPanel targets = (RewardPanel) panel.getChild("TARGETS");

        return targets.getPropView(obj.type).size / LevelManager.getCellScale();
    }

    /**
     * Supplies an Action on demand; animateSequence hands it to its final i0_2 step.
     */
    public interface ActionFactory {
        Action create();
    }
}
