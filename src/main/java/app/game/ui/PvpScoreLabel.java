/*
 * Shows the player's coin count as a label that counts toward the latest value a few units per
 * frame instead of jumping. Setting scoreDirty makes the next act reread the coins into
 * currentScore. act then steps targetScore toward it, and refreshText redraws, fits and centers
 * the label.
 */
package app.game.ui;

import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effects5.ShaderLabel;
import app.input.LabelFactory;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class PvpScoreLabel extends BaseGroup {

    public ShaderLabel label;
    public boolean scoreDirty;
    public int displayedScore;
    public int targetScore;
    public int currentScore;

    public PvpScoreLabel(float width) {
        setTransform(false);
        this.displayedScore = InventoryTracker.getCoins();
        ShaderLabel scoreLabel = LabelFactory.createLayer("", "bitmap_32", GameConstants.brownColor, "BATCH_PVP_DRAW_LABEL");
        this.label = scoreLabel;
        scoreLabel.setText(this.displayedScore);
        addActor(this.label);
        setSize(width, 46.0f);
        reset();
    }

    @Override
    public final void act(float delta) {
        if (this.scoreDirty) {
            this.currentScore = InventoryTracker.getCoins();
            this.scoreDirty = false;
        }
        if (this.currentScore != this.targetScore) {
            int diff = this.currentScore - this.targetScore;
            // Steps by a random 1 to 5 toward the gap, capped by the gap so it never overshoots.
            // For example, with current 100 and target 97 the diff is 3 and the step is min(random
            // 1..5, 3).
            this.targetScore += diff < 0 ? Math.max(MathUtils.random(-5, -1), diff) : Math.min(MathUtils.random(1, 5), diff);
            refreshText();
        }
    }

    @Override
    public final void reset() {
        // Snaps to the current coin count without the counting animation.
        this.currentScore = InventoryTracker.getCoins();
        this.targetScore = this.currentScore;
        refreshText();
    }

    @Override
    public final void dispose() {
        remove();
        this.label = null;
    }

    public final void refreshText() {
        this.label.setText(this.targetScore);
        this.label.pack();
        MatchGame.fitLabelWidth(this.label, getWidth());
        // The label is fitted to the group width, then placed so its scaled height is centered
        // vertically.
        this.label.setPosition(getWidth() / 2.0f, (getHeight() / 2.0f) - ((this.label.getFontScaleY() * this.label.getHeight()) / 2.0f), Align.bottom);
    }
}
