/*
 * Holds a board's counters, timers, gem list and id buffer, along with a static helper that grants
 * a marathon bonus. reset sets the timer defaults (cooldown 0.5, threshold 0.2), zeroes the
 * counters and fades, drops the gem list and empties the buffer, so the instance can be reused for
 * the board it was built with.
 */
package app.level;

import com.badlogic.gdx.utils.Array;

import actors.GameBoard;
import app.game.ui.MarathonBonusPopup;
import app.match3.BonusEffects;
import app.screen.GameScreen;
import app.util.IdPool;
import gem.Gem;
import marathon.MarathonHandler;

public final class GameState {
    public GameBoard owner;
    public int index;
    public int count;
    public int limit;
    public float ratio;
    public float alpha;
    public float cooldown;
    public float fadeTime;
    public float offset;
    public float threshold;
    public boolean active;
    public Array<Gem> actors;
    public IdPool buffer;

    public GameState(GameBoard owner) {
        this.owner = owner;
        this.buffer = new IdPool();
    }

    public static void showEffect() {
        // Only awards the bonus when there are enough points and a contest exists and is not
        // finished. The null check comes before the contest is read.
        if (MarathonHandler.hasEnoughPoints() && MarathonHandler.contest != null && !MarathonHandler.contest.isFinished()) {
            int type = MarathonHandler.contest.variant;
            // The contest's variant is the bonus type; five units are accumulated and the same
            // five are shown.
            BonusEffects.accumulate(type, 5);
            MarathonBonusPopup popup = MarathonBonusPopup.addBonus(type, 5);
            if (popup != null) {
                popup.stepInterval = 0.01F;
                popup.stepSize = 0.1F;
                popup.getColor().a = 0.8F;
                // Centred on the board (alignment 1) and then added to screen layer 2.
                popup.setPosition(GameBoard.getInstance().getWidth() / 2.0F, GameBoard.getInstance().getHeight() / 2.0F, 1);
                GameScreen.instance.addToLayer(2, popup);
            }
        }

    }

    public static int instanceCount;

    public final void reset() {
        this.cooldown = 0.5F;
        this.fadeTime = 0.0F;
        this.threshold = 0.2F;
        this.offset = 0.0F;
        this.ratio = 0.0F;
        this.alpha = 0.0F;
        this.actors = null;
        this.active = false;
        this.limit = 0;
        this.count = 0;
        this.index = 0;
        this.buffer.clear();
    }

}
