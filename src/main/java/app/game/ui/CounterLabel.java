package app.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import app.input.LabelFactory;
import app.progress.LevelStats;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

/**
 * Shows LevelStats.baseMoves centred on x 0.
 */
public final class CounterLabel extends BaseGroup {
    public int lastCounter;
    public TransformableLabel label;
    public StringBuilder textBuilder;

    public CounterLabel() {
        setTransform(false);
        this.textBuilder = new StringBuilder();
        // lastCounter caches the shown value; act rebuilds the text only when baseMoves differs
        // from it.
        this.lastCounter = LevelStats.baseMoves;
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
        if (LevelStats.baseMoves != this.lastCounter) {
            reset();
        }
    }

    @Override
    public final void dispose() {
        remove();
        // With label null, reset does nothing, so act after dispose changes nothing on screen.
        this.label = null;
    }

    @Override
    public final void reset() {
        TransformableLabel transformableLabel = this.label;
        if (transformableLabel != null) {
            this.lastCounter = LevelStats.baseMoves;
            // The builder is cleared and refilled rather than replaced, so updates create no new
            // strings.
            this.textBuilder.setLength(0);
            this.textBuilder.append(this.lastCounter);
            this.label.setText(this.textBuilder);
            this.label.setAlignment(1);
            this.label.layout();
            transformableLabel = this.label;
            transformableLabel.setPosition(-transformableLabel.getWidth() / 2.0f, 0.0f);
        }
    }
}
