/*
 * Pops in a small group holding an icon and a "+N" label, counts N up to a target, then finishes.
 * The constructor scales the group from 0.2 to 1 and then runs a DeferredAction on it. act()
 * counts only while started is true and finished is false; started is never set in this class.
 * Once elapsed reaches duration, finish() shows the full target. It then either hands off to
 * onFinish or floats and fades the group out before removing it.
 */
package app.game.ui;

import app.assets.DeferredAction;
import app.effect.StringConcat;
import app.effects5.PulseLabelActor;
import app.input.Assets2;
import com.badlogic.gdx.graphics.g2d.TransformableBitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Align;
import game.ui.widgets.BaseGroup;

public class BonusPopup extends BaseGroup {
    public TransformableLabel label;
    public Runnable onFinish;
    public float duration;
    public float elapsed;
    public int targetValue;
    /**
     * Starts at 1, so the label reads "+1" before any counting happens.
     */
    public int shownValue = 1;
    public float stepInterval = 0.03f;
    public float stepSize = 0.35f;
    public PulseLabelActor scaleActor;
    public boolean finished;
    public boolean started;

    public BonusPopup(AtlasImage icon, int value) {
        targetValue = value;
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = (TransformableBitmapFont) Assets2.instance.fonts.get("game_font");
        label = new TransformableLabel("+" + shownValue, labelStyle);

        scaleActor = new PulseLabelActor(label);
        scaleActor.duration = 0.2;

        duration = 0.6f;
        elapsed = 0;
        
        label.setPosition(icon.getX(Align.center), 10);
        setSize(icon.getWidth(), icon.getHeight());

        addActor(icon);
        addActor(label);
        addActor(scaleActor);

        setOrigin(Align.center);
        setScale(0.2f);

        // The count-up waits until this runs after the pop-in scale has finished.
        DeferredAction action = new DeferredAction(this, 14);
        Action action2 = Actions.sequence(
                Actions.scaleTo(1, 1, 0.15f, Interpolation.swingOut),
                Actions.run(action));
        addAction(action2);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (started) {
            if (!finished) {
                // Counts the shown value up towards the target, one step per interval
                if (shownValue < targetValue && (shownValue + 1) * stepInterval <= elapsed) {
                    float f = shownValue;
                    // Jumps straight to the step that matches the elapsed time rather than adding
                    // one per frame. With stepInterval 0.03, shownValue 1 and elapsed 0.09: (0.09
                    // - 0.03) / 0.03 + 1 = 3. The result is capped at targetValue.
                    shownValue = Math.min((int) ((elapsed - f * stepInterval) / stepInterval + f), targetValue);
                    label.setText(StringConcat.newBuilder("+").append(shownValue).toString());
                    // Restarts the pulse once the previous one has played out
                    if (!(scaleActor.time < scaleActor.duration)) {
                        scaleActor.time = 0.0;
                    }
                }
                // Time advances after the step check, so the first step needs at least two frames
                // past start.
                elapsed += delta;
                if (elapsed >= duration) {
                    finish();
                }
            }
        }
    }

    public void finish() {
        // Snaps any count still pending to the target, so the last value is shown even if duration
        // ran out first.
        if (shownValue < targetValue) {
            shownValue = targetValue;
            label.setText(StringConcat.newBuilder("+").append(shownValue).toString());
            PulseLabelActor scaleAnim = scaleActor;
            if (!(scaleAnim.time < scaleAnim.duration)) {
                scaleAnim.time = 0.0;
            }
        }
        // When a callback is set, it replaces the built-in exit animation and the popup stays in
        // place.
        if (onFinish != null) {
            onFinish.run();
            finished = true;
            return;
        }
        // Moves up 10 while fading out over 0.2 s, then detaches itself from its parent.
        Action actions2 = Actions.sequence(Actions.parallel(Actions.moveBy(0.0F, 10.0F, 0.2F, Interpolation.fade), Actions.fadeOut(0.2F)), Actions.removeActor());
        finished = true;
        addAction(actions2);
    }
}
