/*
 * Owns one instance of each end-of-level effect and adds them to parent, which must be set before
 * a show method runs. showLoseBanner slides the lose banner in horizontally, wobbles it, holds it,
 * then grows it while fading, and finally passes listener and delayMs to a run action. flyBonus
 * pops the bonus flyer up in the middle, then sends it to the upper panel's TARGETS child under a
 * FixedStepGroup; a tap on the flyer can cut this short. reset stops and detaches everything and
 * swaps in a fresh VictoryEffect.
 */
package game.victory;

import app.input.Assets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

import app.screen.GameScreen;
import app.screen.ActionDispatcher;
import app.quests.TaskPanelBase;
import app.assets.DeferredAction;
import actors.GameBoard;
import app.bridge.GameConstants;
import game.ui.widgets.ChildrenGroup;
import stage.GameStage;

public final class VictoryEffects {
    public static VictoryEffects instance;

    public interface Callback {
        void onComplete(int i);
    }

    public Group parent;
    public VictoryEffect victoryEffect = new VictoryEffect();
    public final TaskPanelBase effect = new TaskPanelBase();
    public final OutOfMovesBanner outOfMovesBanner = new OutOfMovesBanner();
    public final CollectibleFlyer bonusFlyer = new CollectibleFlyer();
    public final LoseBanner loseBanner = new LoseBanner();
    public final NoMovesBanner noMovesBanner = new NoMovesBanner();
    public final LevelCompleteBanner levelCompleteBanner = new LevelCompleteBanner();

    public void reset() {
        this.victoryEffect.clearActions();
        this.noMovesBanner.clearActions();
        this.outOfMovesBanner.clearActions();
        this.bonusFlyer.clearActions();
        this.loseBanner.clearActions();
        this.levelCompleteBanner.clearActions();
        this.victoryEffect.remove();
        this.levelCompleteBanner.remove();
        this.noMovesBanner.remove();
        this.outOfMovesBanner.remove();
        this.bonusFlyer.remove();
        this.loseBanner.remove();
        // Only victoryEffect is rebuilt; the banners and the flyer are final and reused.
        this.victoryEffect = new VictoryEffect();
    }

    public void showLoseBanner(final int delayMs, final ActionDispatcher listener) {
        this.parent.addActor(this.loseBanner);
        this.loseBanner.clearActions();
        this.loseBanner.getColor().a = 1.0f;
        this.loseBanner.setScale(this.loseBanner.scale);
        float offset = Assets.getOffsetX() + 22.0f;
        ((GameStage) GameScreen.instance.stage).layoutRoot();
        // Read after layoutRoot, so the board's centre y reflects the current layout.
        float boardY = GameBoard.getInstance().getY(1);
        this.loseBanner.setPosition(GameConstants.worldHeight + offset, boardY - (this.loseBanner.getHeight() / 2.0f));
        // The slide leaves x at (worldHeight - width) / 2 - 10. The wobble nets +20 - 15 + 5 =
        // +10, so the banner rests at (worldHeight - width) / 2. The final run fires 2.34s after
        // the call.
        this.loseBanner.addAction(Actions.sequence(Actions.delay(0.2f), Actions.moveBy((GameConstants.worldHeight - this.loseBanner.getWidth()) / 2.0f - 10.0f - GameConstants.worldHeight - offset, 0.0f, 0.2f, Interpolation.sine), Actions.moveBy(20.0f, 0.0f, 0.08f), Actions.moveBy(-15.0f, 0.0f, 0.08f), Actions.moveBy(5.0f, 0.0f, 0.08f), Actions.delay(1.3f), Actions.parallel(Actions.scaleTo(this.loseBanner.scale * 2.0f, 2.0f * this.loseBanner.scale, 0.2f), Actions.fadeOut(0.15f)), Actions.delay(0.2f), Actions.run(new androidx.profileinstaller.a_2(this.loseBanner, listener, delayMs, 11))));
    }

    public void flyBonus(int didClick, Callback onComplete) {
        this.parent.addActor(this.bonusFlyer);
        CollectibleFlyer flyer = this.bonusFlyer;
        ChildrenGroup goalPanel = GameScreen.instance.panelLayout.getUpperPanel();
        float panelX = goalPanel.getX();
        // Subtracting half the icon size puts the flyer's middle, rather than its corner, on the
        // TARGETS child's point.
        flyer.targetX = goalPanel.getChild("TARGETS").getX() + panelX - flyer.icon.getWidth() / 2.0f;
        float panelY = goalPanel.getY();
        flyer.targetY = goalPanel.getChild("TARGETS").getY() + panelY - flyer.icon.getHeight() / 2.0f;
        flyer.callback = onComplete;
        flyer.index = didClick;
        flyer.setVisible(true);
        flyer.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        flyer.setScale(0.8f);
        flyer.icon.reset();
        flyer.setPosition(GameConstants.worldHeight / 2.0f, GameConstants.worldWidth / 2.0f, 1);
        flyer.setOrigin(1);
        // Step by step: a 0.4s wait, a 0.4s pop-in, a 1.3s hold, DeferredAction 11, then a 0.35s
        // flight that shrinks to 0.4 and fades from 0.2s, and finally the a_2 run with onComplete
        // and didClick. That is 2.45s in total. A tap during this clears the whole sequence, so
        // this last run is skipped and the tap's DeferredAction 12 runs instead.
        Action[] steps = {
                Actions.delay(0.4f),
                Actions.parallel(Actions.alpha(1.0f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut)),
                Actions.delay(1.3f),
                Actions.run(new DeferredAction(flyer, 11)),
                Actions.parallel(Actions.delay(0.2f, Actions.fadeOut(0.15f)), Actions.moveTo(flyer.targetX, flyer.targetY, 0.35f, Interpolation.sineIn), Actions.scaleTo(0.4f, 0.4f, 0.35f, Interpolation.sineIn)),
                Actions.run(new androidx.profileinstaller.a_2(flyer, onComplete, didClick, 9))
        };
        // Actions.action takes a pooled FixedStepGroup; the steps are added in order and advance
        // 0.016s per frame.
        ParallelAction sequence = Actions.action(CollectibleFlyer.FixedStepGroup.class);
        for (Action step : steps) {
            sequence.addAction(step);
        }
        flyer.addAction(sequence);
    }
}
