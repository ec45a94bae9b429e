/*
 * Counts down a bomb's remaining moves by watching LevelStats.baseMoves on each update, skipped
 * while the owner is releasing or flagA is set. At zero or below it calls takeScore once, keeping
 * the returned id with the playing flag, and once the board is idle passes that id to applyMoves
 * and shows the exploded popup unless flagD is set. dispose hands back any id still held.
 */
package app.effect2;

import app.level2.LevelManager;
import app.progress.LevelStats;
import app.screen.GameScreen;
import actors.GameBoard;

public final class BombFuse extends Component {

    public int soundId;
    public int remaining;
    public int lastTick = -10;
    public boolean playing = false;

    public BombFuse() {
        // The starting count is the level manager's phase value.
        remaining = LevelManager.instance.phase;
    }

    @Override
    public final void update(float dt) {
        if (!owner.isReleasing() && !LevelStats.flagA) {
            int left = remaining;
            if (left > 0) {
                int last = lastTick;
                // -10 marks that no move count has been seen yet
                if (last == -10) {
                    lastTick = LevelStats.baseMoves;
                    return;
                }

                int moves = LevelStats.baseMoves;
                if (last != moves) {
                    // The drop in baseMoves since the last tick is subtracted: remaining 5,
                    // lastTick 20 and baseMoves 18 give 5 - (20 - 18) = 3.
                    remaining = left - (last - moves);
                    lastTick = moves;
                }
            } else {
                int moves = LevelStats.baseMoves;
                int last = lastTick;
                // Only an exact zero recovers when moves rise: lastTick 10 and baseMoves 13 give
                // remaining 3, and a held id is handed back; a negative count is left as is.
                if (moves > last && left == 0) {
                    remaining = moves - last + left;
                    lastTick = moves;
                    if (playing) {
                        playing = false;
                        GameScreen.instance.applyMoves(soundId);
                    }
                }
            }

            if (remaining <= 0) {
                if (!playing) {
                    playing = true;
                    soundId = GameScreen.instance.takeScore();
                }

                if (playing && GameBoard.getInstance().isBoardIdle()) {
                    GameScreen.instance.applyMoves(soundId);
                    playing = false;
                    if (!LevelStats.flagD) {
                        GameScreen.instance.showResult("wooden_popup_bomb_exploded");
                    }
                }
            }
        }
    }

    @Override
    public final void dispose() {
        if (playing) {
            GameScreen.instance.applyMoves(soundId);
            playing = false;
        }

    }
}
