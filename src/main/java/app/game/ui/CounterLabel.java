/*
 * Keeps the in-level counter label in step with counter() by polling it each frame, rebuilding the
 * text and recentring only when the value changes. The colour is set every frame from the
 * LevelScreen warning flag. dispose detaches the actor and drops the label, after which reset and
 * the colour update do nothing.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import app.input.LabelFactory;
import app.level2.LevelManager;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.screen.LevelScreen;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

/**
 * Shows LevelStats.baseMoves centred on x 0, or on timed levels the clock: the whole seconds left
 * (LevelStats.scale), red while LevelScreen.timeWarning is set.
 */
public final class CounterLabel extends BaseGroup {
    public int lastCounter;
    public TransformableLabel label;
    public StringBuilder textBuilder;

    public CounterLabel() {
        setTransform(false);
        this.textBuilder = new StringBuilder();
        // lastCounter caches the shown value; act rebuilds the text only when counter() differs
        // from it.
        this.lastCounter = counter();
        this.textBuilder.append(this.lastCounter);
        MatchGame game = MatchGame.instance;
        this.label = LabelFactory.labelWithFontKey(this.textBuilder, "upper_big_font");
        this.label.setAlignment(1);
        this.label.setPosition(-this.label.getWidth() / 2.0f, 0.0f);
        addActor(this.label);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // The rebuild happens only on a change, so frames where the count holds reuse the existing
        // text.
        if (counter() != this.lastCounter) {
            reset();
        }
        // The colour is set every frame rather than on change, so the red turns off as soon as
        // timeWarning clears.
        if (this.label != null && GameScreen.instance instanceof LevelScreen) {
            this.label.setColor(((LevelScreen) GameScreen.instance).timeWarning ? Color.RED : Color.WHITE);
        }
    }

    /** The moves left, or on timed levels the whole seconds left. */
    public static int counter() {
        // When the value computed from colorTypes is 2, any fractional remainder rounds up: 4.2
        // shows as 5.
        return com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 2
                ? MathUtils.ceil(LevelStats.scale) : LevelStats.baseMoves;
    }

    @Override
    public final void dispose() {
        remove();
        this.label = null;
    }

    @Override
    public final void reset() {
        TransformableLabel transformableLabel = this.label;
        if (transformableLabel != null) {
            this.lastCounter = counter();
            this.textBuilder.setLength(0);
            this.textBuilder.append(this.lastCounter);
            this.label.setText(this.textBuilder);
            this.label.setAlignment(1);
            this.label.layout();
            transformableLabel = this.label;
            // Recentres on x 0 after layout, since the width changes with the digit count: a
            // 40-wide label sits at -20.
            transformableLabel.setPosition(-transformableLabel.getWidth() / 2.0f, 0.0f);
        }
    }
}
