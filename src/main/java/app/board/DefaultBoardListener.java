/*
 * Base listener whose handlers are empty except the two clear callbacks. Those count each cleared
 * GemType in GemTally.counts while GameScreen.instance is not in its bonus phase. Subclasses call
 * super to keep that tally.
 */
package app.board;

import app.screen.GameScreen;

import actors.GameBoard;

import app.match3.GemTally;

import gem.Gem;

public class DefaultBoardListener implements BoardListener {

    @Override
    public void onUpdate() {
    }

    @Override
    public void onBoardLoaded(GameBoard gameBoard) {
    }

    @Override
    public void onCellCleared(int colorType, int cellType, boolean hasEffect) {
        GameScreen screen = GameScreen.instance;
        if (!screen.isBonusPhase()) {
            GemTally.GemType gemType = new GemTally.GemType(colorType, cellType);
            // The first clear of a type stores 1 and each later clear adds one; how GemType keys
            // compare decides which clears share an entry.
            int count = GemTally.counts.containsKey(gemType) ? GemTally.counts.get(gemType) + 1 : 1;
            GemTally.counts.put(gemType, count);
        }
    }

    @Override
    public void onObjectCleared(final Gem o, boolean hasEffect) {
        GameScreen screen = GameScreen.instance;
        if (!screen.isBonusPhase()) {
            GemTally.GemType gemType = new GemTally.GemType(o);
            int count = GemTally.counts.containsKey(gemType) ? GemTally.counts.get(gemType) + 1 : 1;
            GemTally.counts.put(gemType, count);
        }
    }

    @Override
    public void onCellChanged(int oldType, int newType) {
    }

    @Override
    public void onObjectSpawned(final Gem object) {
    }

    @Override
    public void onTargetHit(int colorType, int cellType, boolean hasEffect) {
    }

    @Override
    public void onBlockerHit(int colorType, int cellType, boolean hasEffect) {
    }

    @Override
    public void onBlockerChanged(int cellType, int objectType) {
    }
}
