/*
 * Full-size victory stats panel drawn on a container image that counts the displayed score up to
 * the level score and, when the level beat the stored best, pops a highscore tag beside the value
 * once the count finishes. reset loads the current level's best and clears the counters, hide sets
 * the target and pays coins for newly earned stars, act animates each frame, and onStarAwarded
 * adds to a pulsing coin tally. Every coin widget is built in the constructor, so onStarAwarded
 * works on any instance.
 */
package app.victory;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnedex.vanEvents.ItemTransactionEvent;
import app.effect.StringConcat;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effects5.PulseGroup;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.progress.LevelStats;
import com.zentafen.three.game.MatchGame;
import physics.Physics;
import game.ui.widgets.ChildrenGroup;
import game.ui.widgets.PopupWidget;

public final class VictoryStatsPopup extends ChildrenGroup implements StatsListener {
    public double displayedScore;
    public StringBuilder textBuffer;
    public AtlasImage statsContainer;
    public ShaderLabel scoreLabel;
    public ShaderLabel scoreValueLabel;
    public ShaderLabel highscoreLabel;
    public ShaderLabel highscoreValueLabel;
    public ShaderLabel coinsLabel;
    public AtlasImage coinStats;
    public PulseGroup coinsAnimated;
    public double targetScore;
    public PopupWidget highscoreTag;
    public int coins;
    /**
     * Set by hide when the level score beats the best; act consumes it once to show the highscore
     * tag.
     */
    public boolean highscorePending;
    public int highscore;

    public VictoryStatsPopup() {
        this.setTouchable(Touchable.disabled);
        this.textBuffer = new StringBuilder();
        this.statsContainer = new AtlasImage("meta_atlas", "stats_cont");
        this.coinStats = new AtlasImage("meta_atlas", "coin_stats");
        this.highscoreTag = new PopupWidget(11);
        this.scoreLabel = LabelFactory.createLocalizedHybridLayer("wooden_popup_victory_score", GameConstants.brownColor);
        this.highscoreLabel = LabelFactory.createLocalizedHybridLayer("wooden_popup_victory_highscore", GameConstants.brownColor);
        this.coinsLabel = LabelFactory.createHybridLayer("+0", MatchGame.getStringRaw("wooden_popup_victory_coins"), GameConstants.brownColor);
        this.scoreValueLabel = LabelFactory.createHybridLayer("0", MatchGame.getStringRaw("wooden_popup_victory_score"), GameConstants.brownColor);
        this.highscoreValueLabel = LabelFactory.createHybridLayer("0", MatchGame.getStringRaw("wooden_popup_victory_highscore"), GameConstants.brownColor);
        // The score row sits 1.5 units above the container's vertical centre and the highscore row
        // 1.5 units below it.
        this.scoreLabel.setPosition(20.0f, this.statsContainer.getHeight() / 2.0f + 1.5f);
        this.highscoreLabel.setPosition(20.0f, this.statsContainer.getHeight() / 2.0f - 1.5f - this.highscoreLabel.getHeight());
        this.scoreValueLabel.setPosition(this.scoreLabel.getRight() + 8.0f, this.statsContainer.getHeight() / 2.0f + 1.5f);
        this.highscoreValueLabel.setPosition(this.highscoreLabel.getRight() + 8.0f, this.statsContainer.getHeight() / 2.0f - 1.5f - this.highscoreLabel.getHeight());
        // The coin image is fixed at x 335 and centred vertically in the container.
        this.coinStats.setPosition(335.0f, this.statsContainer.getHeight() / 2.0f - this.coinStats.getHeight() / 2.0f);
        this.coinsAnimated = new PulseGroup(this.coinsLabel, 0.2, 0.4);
        this.coinsAnimated.cycleLength = 0.2;
        // The coin label overlaps the coin image by 12 units.
        this.coinsLabel.setPosition(this.coinStats.getRight() + -12.0f, this.statsContainer.getHeight() / 2.0f - this.coinsLabel.getHeight() / 2.0f + 0.0f);
        this.addActor(this.statsContainer);
        this.addActor(this.scoreLabel);
        this.addActor(this.highscoreLabel);
        this.addActor(this.coinStats);
        this.addActor(this.coinsAnimated);
        this.addActor(this.scoreValueLabel);
        this.addActor(this.highscoreValueLabel);
        this.children.put("STATS_CONT", this.statsContainer);
        this.children.put("COIN", this.coinStats);
        this.children.put("HEIGHSCORE_TAG", this.highscoreTag);
        // The group takes the container's size, so layout of the panel follows that image.
        this.setSize(this.statsContainer.getWidth(), this.statsContainer.getHeight());
    }

    @Override
    public final void onStarAwarded(final int n) {
        this.coinsAnimated.restartCycle();
        this.coins += n;
        this.coinsLabel.setText(StringConcat.newBuilder("+").append(this.coins).toString());
    }

    @Override
    public final void act(final float n) {
        super.act(n);
        // Ease the displayed score toward the target score
        if (Math.abs(this.targetScore - this.displayedScore) >= 1.0) {
            this.displayedScore += (this.targetScore - this.displayedScore) / 10.0;
        }
        else {
            this.displayedScore = this.targetScore;
            if (this.highscorePending) {
                this.highscorePending = false;
                // Packing first makes getRight match the final score text, so the tag lands just
                // right of it.
                this.highscoreValueLabel.pack();
                this.highscoreTag.setPosition(this.highscoreValueLabel.getRight() + -1.0f, this.highscoreValueLabel.getY() + 1.0f);
                // The tag starts transparent at double size around its centre, then fades in and
                // shrinks to normal size over 0.1 seconds.
                this.highscoreTag.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                this.highscoreTag.setOrigin(1);
                this.highscoreTag.setScale(2.0f);
                this.highscoreTag.addAction(Actions.parallel(Actions.fadeIn(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                // The tag is added only here; reset removes it again, so it shows at most once per
                // showing.
                this.addActor(this.highscoreTag);
            }
        }
        this.textBuffer.setLength(0);
        this.textBuffer.append((int)this.displayedScore);
        this.scoreValueLabel.setText(this.textBuffer);
        if (this.displayedScore >= this.highscore) {
            // Until the count reaches the stored best, this row keeps the best value hide set.
            this.highscoreValueLabel.setText(this.textBuffer);
        }
    }

    @Override
    public final void hide() {
        this.targetScore = LevelStats.score;
        // Shows the stored best; act replaces it once the count passes that value.
        this.highscoreValueLabel.setText(StringConcat.newBuilder("").append(this.highscore).toString());
        if (this.targetScore > this.highscore) {
            this.highscorePending = true;
        }
        final int h0 = Assets.starsForScore(LevelStats.score);
        final int starsForCurrentLevel = MatchGame.getGameData().getStarsForCurrentLevel();
        final int t = Physics.coinReward(starsForCurrentLevel, h0);
        // Coins are paid only when the score earns more stars than recorded: 3 against 2 pays
        // coinReward(2, 3), while 2 against 3 pays nothing.
        if (h0 > starsForCurrentLevel) {
            InventoryTracker.changeCoins(t, ItemTransactionEvent.Placement.level_end, null);
        }
    }

    @Override
    public final void reset() {
        super.reset();
        this.scoreValueLabel.clearActions();
        this.scoreValueLabel.setText("0");
        this.scoreValueLabel.pack();
        this.displayedScore = 0.0;
        this.textBuffer.setLength(0);
        this.targetScore = 0.0;
        // Removing the tag keeps an earlier highscore badge from staying on the next showing.
        this.highscoreTag.remove();
        this.highscoreTag.clearActions();
        this.coinsLabel.setText("+0");
        this.coins = 0;
        // The highscore is taken from the best score of the level played.
        this.highscore = MatchGame.getGameData().bestScoreOf(MatchGame.getGameData().currentLevel);
        this.highscorePending = false;
    }
}
