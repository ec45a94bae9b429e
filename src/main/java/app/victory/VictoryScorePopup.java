/*
 * Victory-screen score panel that eases a displayed score toward the level score each frame and
 * copies it into the highscore row once it reaches the stored best. reset loads the best score of
 * the current level and zeroes the counters. hide relies on that best when it reads
 * LevelStats.score as the target, measures the highscore row and calls
 * InventoryTracker.changeCoins when more stars were earned than before. act then animates the
 * count each frame, and onStarAwarded adds to a coin tally shown through a pulse.
 */
package app.victory;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.velnedex.vanEvents.ItemTransactionEvent;
import app.effect.StringConcat;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effects5.PulseGroup;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.progress.LevelStats;
import com.zentafen.three.game.MatchGame;
import physics.Physics;
import game.ui.widgets.ChildrenGroup;
import game.ui.widgets.PopupWidget;

/**
 * Count-up panel of the victory screen (its STATS_PANEL). A compact instance never creates the
 * coin icon, label or pulse, so those fields stay null and onStarAwarded must only reach
 * non-compact instances.
 */
public final class VictoryScorePopup extends ChildrenGroup implements StatsListener {
    /**
     * Score currently drawn; each act moves it a tenth of the way to targetScore until the gap
     * drops below 1.
     */
    public double displayedScore;
    public double targetScore;
    public StringBuilder textBuffer;
    public boolean compact;
    public ShaderLabel scoreLabel;
    public ShaderLabel highscoreLabel;
    public ShaderLabel scoreValueLabel;
    public ShaderLabel highscoreValueLabel;
    public ShaderLabel coinsLabel;
    public AtlasImage coinIcon;
    public PopupWidget highscoreTag;
    public PulseGroup coinsAnimated;
    /**
     * Running total of star awards, drawn as "+n".
     */
    public int coins;
    /**
     * Raised by hide when the level score beats the stored best; here act only clears it once the
     * count finishes.
     */
    public boolean highscorePending;
    public int highscore;

    public VictoryScorePopup(final boolean compact) {
        this.setTouchable(Touchable.disabled);
        this.compact = compact;
        this.textBuffer = new StringBuilder();
        this.highscoreTag = new PopupWidget(11);
        this.scoreLabel = LabelFactory.createHybridLayer(MatchGame.translate("wooden_popup_victory_score"), MatchGame.getStringRaw("wooden_popup_victory_score_minified"), GameConstants.brownColor);
        this.highscoreLabel = LabelFactory.createHybridLayer(MatchGame.translate("wooden_popup_victory_highscore"), MatchGame.getStringRaw("wooden_popup_victory_highscore_minified"), GameConstants.brownColor);
        this.scoreValueLabel = LabelFactory.createHybridLayer("0", MatchGame.getStringRaw("wooden_popup_victory_score_minified"), GameConstants.brownColor);
        this.highscoreValueLabel = LabelFactory.createHybridLayer("0", MatchGame.getStringRaw("wooden_popup_victory_highscore_minified"), GameConstants.brownColor);
        this.scoreLabel.setPosition(20.0f, 75.0f);
        // The highscore row sits one label height below the score row at y 75, lifted 2 units.
        this.highscoreLabel.setPosition(20.0f, 75.0f - this.highscoreLabel.getHeight() + 2.0f);
        this.scoreValueLabel.setPosition(this.scoreLabel.getRight() + 8.0f, 75.0f);
        this.highscoreValueLabel.setPosition(this.highscoreLabel.getRight() + 8.0f, 75.0f - this.highscoreLabel.getHeight() + 2.0f);
        // After both rows are placed, the ru locale lifts the whole highscore row 7 units.
        if (Localization.instance.gameLocale.equals("ru")) {
            this.highscoreLabel.moveBy(0.0f, 7.0f);
            this.highscoreValueLabel.moveBy(0.0f, 7.0f);
        }
        this.addActor(this.scoreLabel);
        this.addActor(this.highscoreLabel);
        this.addActor(this.scoreValueLabel);
        this.addActor(this.highscoreValueLabel);
        if (!compact) {
            this.coinIcon = new AtlasImage(Assets.uiAtlas, "small_coin");
            this.coinsLabel = LabelFactory.createHybridLayer("+0", MatchGame.getStringRaw("wooden_popup_victory_coins_minified"), GameConstants.brownColor);
            this.coinIcon.setPosition(195.0f, 75.0f - this.coinIcon.getHeight() / 2.0f);
            // The pulse wraps coinsLabel, so the wrapper rather than the label is added as the
            // actor below.
            this.coinsAnimated = new PulseGroup(this.coinsLabel, 0.2, 0.4);
            this.coinsAnimated.cycleLength = 0.2;
            // The label starts 5 units left of the coin icon's right edge and is centred on y 75,
            // raised 2.
            this.coinsLabel.setPosition(this.coinIcon.getRight() + -5.0f, 75.0f - this.coinsLabel.getHeight() / 2.0f + 2.0f);
            this.addActor(this.coinIcon);
            this.addActor(this.coinsAnimated);
            this.children.put("COIN", this.coinIcon);
        }
        // The tag is only registered here, not added as an actor; reset removes it from any
        // parent.
        this.children.put("HEIGHSCORE_TAG", this.highscoreTag);
        this.setSize(300.0f, 150.0f);
    }

    @Override
    public final void onStarAwarded(final int n) {
        // Each award restarts the pulse and adds to the total: awards of 1 then 2 show "+1" then
        // "+3".
        this.coinsAnimated.restartCycle();
        this.coins += n;
        this.coinsLabel.setText(StringConcat.newBuilder("+").append(this.coins).toString());
    }

    @Override
    public final void act(final float n) {
        super.act(n);
        // Ease the displayed score toward the target score
        if (Math.abs(this.targetScore - this.displayedScore) >= 1.0) {
            // The step is per frame and ignores the delta: with target 1000 from 0 the shown
            // values run 100, 190, 271, until the gap is under 1 and the else branch snaps to the
            // target.
            this.displayedScore += (this.targetScore - this.displayedScore) / 10.0;
        }
        else {
            this.displayedScore = this.targetScore;
            if (this.highscorePending) {
                this.highscorePending = false;
            }
        }
        // The buffer is reused each frame and the cast truncates, so 271.9 shows as 271.
        this.textBuffer.setLength(0);
        this.textBuffer.append((int)this.displayedScore);
        this.scoreValueLabel.setText(this.textBuffer);
        // Before the count reaches the stored best, the highscore row keeps the value hide set.
        if (this.displayedScore >= this.highscore) {
            this.highscoreValueLabel.setText(this.textBuffer);
        }
    }

    @Override
    public final void hide() {
        // hide is where the target is taken; until it runs the target stays 0 from reset.
        this.targetScore = LevelStats.score;
        // Measure the highscore row at its widest value before showing the current highscore
        this.highscoreValueLabel.setText(StringConcat.newBuilder("").append(Math.max(this.highscore, this.targetScore)).toString());
        this.highscoreValueLabel.pack();
        // n is the value width plus 28 units of padding, and n2 the width of the whole highscore
        // row.
        final float n = this.highscoreValueLabel.getWidth() + 28.0f;
        final float n2 = this.highscoreLabel.getWidth() + n;
        // After measuring, the row shows the stored best again and is repacked to that text.
        this.highscoreValueLabel.setText(StringConcat.newBuilder("").append(this.highscore).toString());
        this.highscoreValueLabel.pack();
        // Only a strictly higher score sets the flag; a score equal to the best does not.
        if (this.targetScore > this.highscore) {
            this.highscorePending = true;
        }
        if (!this.compact) {
            // Stars this score earns are compared with the stars already recorded for the level,
            // and coins are paid only when more are earned: 3 now against 2 before pays
            // coinReward(2, 3), while 2 against 3 pays nothing.
            final int h0 = Assets.starsForScore(LevelStats.score);
            final int starsForCurrentLevel = MatchGame.getGameData().getStarsForCurrentLevel();
            final int t = Physics.coinReward(starsForCurrentLevel, h0);
            if (h0 > starsForCurrentLevel) {
                InventoryTracker.changeCoins(t, ItemTransactionEvent.Placement.level_end, null);
            }
            // Shrink the highscore row so it does not overlap the coin icon
            if (n2 > this.coinIcon.getX() - 5.0f) {
                // Both labels share one factor: with the coin icon at x 195 and a row width of
                // 250, the scale is 185 / 250, which is 0.74.
                this.highscoreLabel.setScale((this.coinIcon.getX() - 10.0f) / n2);
                this.highscoreValueLabel.setScale((this.coinIcon.getX() - 10.0f) / n2);
                this.highscoreLabel.setX(20.0f);
                this.highscoreValueLabel.setX(this.highscoreLabel.getRight() + 8.0f);
                // Each label moves left by half the width it lost to scaling, and the value label
                // also by the full width the title lost, so the shrunk row starts near x 20 with
                // no gap.
                this.highscoreLabel.moveBy(-((this.highscoreLabel.getWidth() - this.highscoreLabel.getWidth() * this.highscoreLabel.getScaleX()) / 2.0f), 0.0f);
                this.highscoreValueLabel.moveBy(-((this.highscoreValueLabel.getWidth() - this.highscoreValueLabel.getWidth() * this.highscoreValueLabel.getScaleX()) / 2.0f), 0.0f);
                this.highscoreValueLabel.moveBy(-(this.highscoreLabel.getWidth() - this.highscoreLabel.getWidth() * this.highscoreLabel.getScaleX()), 0.0f);
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        this.scoreValueLabel.clearActions();
        this.scoreValueLabel.setText("0");
        this.scoreValueLabel.pack();
        this.displayedScore = 0.0;
        this.targetScore = 0.0;
        this.textBuffer.setLength(0);
        this.highscoreTag.remove();
        this.highscoreTag.clearActions();
        if (!this.compact) {
            // Guarded because a compact panel has no coin label.
            this.coinsLabel.setText("+0");
            this.coins = 0;
        }
        // The best is read fresh on every reset, so each shown level compares against its own
        // record.
        this.highscore = MatchGame.getGameData().bestScoreOf(MatchGame.getGameData().currentLevel);
        this.highscorePending = false;
    }
}
