/*
 * A tappable group around a GoalPanel icon that VictoryEffects.flyBonus shows mid-screen and then
 * animates toward the upper panel's targets. flyBonus fills targetX, targetY, callback and index
 * before it queues its fixed-step sequence. A tap drops that sequence and replaces it with a 0.2s
 * flight to the same target that ends in DeferredAction code 12. The clicked flag lets only the
 * first tap through, and clearActions and remove lower it so a reused flyer accepts taps again.
 */
package game.victory;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.effects5.PausableSequenceAction;
import app.assets.DeferredAction;
import game.ui.widgets.BaseGroup;
import ui.goal.GoalPanel;

public final class CollectibleFlyer extends BaseGroup {
    public GoalPanel icon;
    public float targetX;
    public float targetY;
    public VictoryEffects.Callback callback;
    public int index;
    public boolean clicked;

    public CollectibleFlyer() {
        this.icon = new GoalPanel();
        setSize(this.icon.getWidth(), this.icon.getHeight());
        // Align.center, so the scale actions grow and shrink the flyer about its middle.
        setOrigin(1);
        setColor(1.0f, 1.0f, 1.0f, 0.0f);
        setVisible(false);
        addActor(this.icon);
        addListener(new FlyerClickListener(this));
    }

    /** A tap flies the flyer out to its target, then DeferredAction(COLLECT_FLYER) collects it. */
    public static final class FlyerClickListener extends ClickListener {
        public final CollectibleFlyer flyer;

        public FlyerClickListener(CollectibleFlyer flyer) {
            this.flyer = flyer;
        }

        @Override // com.badlogic.gdx.scenes.scene2d.utils.ClickListener
        public void clicked(InputEvent event, float x, float y) {
            if (flyer.clicked) {
                return;
            }
            // clearActions resets clicked, so the flag is set after it.
            flyer.clearActions();
            flyer.clicked = true;
            // Every parallel part ends at 0.2s, because the fade waits 0.1s and then runs for
            // 0.1s, so the DeferredAction runs 0.2s after the tap.
            flyer.addAction(Actions.sequence(Actions.parallel(Actions.delay(0.1f, Actions.fadeOut(0.1f)), Actions.moveTo(flyer.targetX, flyer.targetY, 0.2f, Interpolation.sineIn), Actions.scaleTo(0.0f, 0.0f, 0.2f, Interpolation.sineIn), Actions.delay(0.1f)), Actions.run(new DeferredAction(this, 12))));
        }
    }

    // Runs its actions with a fixed time step instead of the frame delta.
    public static final class FixedStepGroup extends PausableSequenceAction {
        @Override
        public boolean act(float delta) {
            // At 0.016s per call, flyBonus's 0.4s opening delay always takes 25 frames, however
            // long those frames really are.
            return super.act(0.016f);
        }
    }

    @Override // com.badlogic.gdx.scenes.scene2d.Group
    public Actor hit(float x, float y, boolean touchable) {
        // Children are never tested, so any tap inside the bounds lands on the flyer and its
        // listener rather than on the icon.
        if (touchable && !isTouchable()) {
            return null;
        }
        if (!isVisible()) {
            return null;
        }
        if (x < 0.0f || x >= getWidth() || y < 0.0f || y >= getHeight()) {
            return null;
        }
        return this;
    }

    @Override // com.badlogic.gdx.scenes.scene2d.Actor
    public void clearActions() {
        this.clicked = false;
        super.clearActions();
    }

    @Override // com.badlogic.gdx.scenes.scene2d.Actor
    public boolean remove() {
        this.clicked = false;
        return super.remove();
    }
}
