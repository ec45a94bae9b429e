/*
 * Runs one of several delayed steps chosen by kind. Each step reads target as a different type and
 * index as an id, a card slot, a coin number or a sound offset. A target of the wrong type for its
 * kind fails with ClassCastException. Any kind not listed falls to the default and calls target as
 * a OneArgCallback.
 */
package androidx.core.content.res;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import actors.GameBoard;
import app.assets.SoundPlayer;
import app.game.Tile;
import app.util.OneArgCallback;
import dailybonus.CardActor;
import dailybonus.CardStepTask;
import dailybonus.ClaimTask;
import dailybonus.DailyBonusView;
import game.ui.widgets.CoinShower;

/**
 * One Runnable for several steps that take a target and an index; kind picks the step and the
 * type target is cast to.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int index;
    public final int kind;

    public a_2(Object target, int index, int kind) {
        this.target = target;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // 5, after Tile.scheduleDrop's delay: frees the drop's id so the tile can unlock; with
            // the last id the sweep marks of Tile.scheduleFlagged (2, 4), which hold falls out of
            // the tile, go too.
            case 5: {
                Tile tile = (Tile) target;
                // The id is released before the hasIds check, so the last drop to finish sees no
                // ids left.
                tile.timer.releaseId(index);
                // Unlocks on every finished drop, even while other ids are still held.
                tile.setLocked(false);
                if (!tile.timer.hasIds()) {
                    // 6 is the bits of value 2 and 4: flags 7 becomes 1, and the other bits stay.
                    tile.flags &= ~6;
                }
                break;
            }
            // 6, when a shuffled gem has settled, or a collected gem has reached its badge: frees
            // the id it held, so moves can be looked for again once every gem is back.
            case 6:
                // target is not read here; the counter is reached through the GameBoard singleton.
                GameBoard.getInstance().scoreCounter.releaseId(index);
                break;
            // 8, a coin of the shower has reached the counter: the counter adds that coin's share.
            case 8: {
                CoinShower shower = (CoinShower) target;
                // The amount comes from tierOf(index), not from a fixed value per coin.
                shower.layout.addCoins(shower.tierOf(index));
                break;
            }
            // 9, a victory firework explodes.
            case 9:
                SoundPlayer.playSound(90);
                break;
            // 10, the picked daily bonus card: it flips with its glow and particles, pays its
            // reward and the view closes.
            case 10: {
                DailyBonusView view = (DailyBonusView) target;
                // index must be a valid slot of cardSlots.
                CardActor card = view.cardSlots[index];
                SoundPlayer.playSound(91);
                card.card.tween.a(1);
                // Steps 3 and 4 run in the same frame, then 0.4 s later step 5, then 1.5 s later
                // the claim, so the view closes about 1.9 s after the flip starts.
                card.addAction(Actions.sequence(
                        Actions.run(new CardStepTask(card, 3)),
                        Actions.run(new CardStepTask(card, 4)),
                        Actions.delay(0.4f),
                        Actions.run(new CardStepTask(card, 5)),
                        Actions.delay(1.5f),
                        Actions.run(new ClaimTask(view, 1))));
                break;
            }
            // 11, a star of the progress bar has popped: star_achieved 1 to 3.
            case 11:
                // An index of 1 to 3 plays sound 101 to 103.
                SoundPlayer.playSound(100 + index);
                break;
            // 12, an avatar is clicked: the callback gets its index.
            default:
                ((OneArgCallback) target).invoke(index);
                break;
        }
    }
}
