/*
 * Shows the level score as a whole number that counts toward LevelStats.score instead of jumping,
 * with a pulse effect restarted whenever the score changes. Each frame act syncs the target, eases
 * the shown value, rewrites the label from a reused StringBuilder and, once, shrinks the label to
 * fit. reset returns everything to 0 for a new level.
 */
package app.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import app.effects5.PulseGroup;
import app.input.LabelFactory;
import app.progress.LevelStats;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class AnimatedNumberLabel extends BaseGroup {
    public PulseGroup counterEffect;
    public boolean enlarged;
    public TransformableLabel label;
    public StringBuilder textBuilder;
    public double displayValue;
    public double targetValue;

    public AnimatedNumberLabel() {
        this.enlarged = false;
        setTransform(false);
        this.textBuilder = new StringBuilder();
        this.label = LabelFactory.labelWithFontKey("0", "upper_big_font");
        this.label.setAlignment(1);
        this.label.pack();
        this.label.setX(-this.label.getWidth() / 2.0f);
        this.counterEffect = new PulseGroup(this.label, 0.2d, 0.4d);
        this.counterEffect.cycleLength = 0.2d;
        addActor(this.counterEffect);
    }

    @Override
    public final void act(float delta) {
        MatchGame.sessionStats.getClass();
        int score = LevelStats.score;
        // Negative scores and an unchanged score leave the target alone, so the pulse restarts
        // only on a real change.
        if (!(this.targetValue == ((double) score) || score < 0)) {
            this.targetValue = (double) score;
            this.counterEffect.restartCycle();
        }
        // Each frame closes a tenth of the gap: from 0 toward 1000 the shown value goes 100, 190,
        // 271, and it snaps to the target once within 1.
        if (Math.abs(this.targetValue - this.displayValue) >= 1.0d) {
            double current = this.displayValue;
            this.displayValue = (this.targetValue - current) / 10.0d + current;
        } else {
            this.displayValue = this.targetValue;
        }
        this.textBuilder.setLength(0);
        this.textBuilder.append((int) this.displayValue);
        this.label.setText(this.textBuilder);
        // Past 100000 the label is refitted to 110 wide and recentred once; enlarged stays set
        // until reset.
        if (!this.enlarged && this.displayValue > 100000.0d) {
            this.enlarged = true;
            this.label.pack();
            LabelFactory.fitToWidth(this.label, 110.0f);
            TransformableLabel transformableLabel = this.label;
            transformableLabel.setX(-transformableLabel.getWidth() / 2.0f);
        }
        super.act(delta);
    }

    @Override
    public final void reset() {
        this.displayValue = 0.0d;
        this.targetValue = 0.0d;
        this.label.setText("0");
        this.label.setScale(1.0f);
        this.label.pack();
        TransformableLabel transformableLabel = this.label;
        transformableLabel.setX(-transformableLabel.getWidth() / 2.0f);
        this.enlarged = false;
    }
}
