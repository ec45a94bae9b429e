package app.screen;

import app.progress.LevelStats;
import game.rivals.RivalManager;
import app.level.TutorialLauncher;
import game.victory.VictoryEffects;

/**
 * Victory callback whose behaviour is picked by kind.
 */
public final class ActionDispatcher implements VictoryEffects.Callback {

    public final LevelScreen3 target;
    public final int kind;

    public ActionDispatcher(LevelScreen3 node, int kind) {
        this.kind = kind;
        this.target = node;
    }

    /**
     * v is the move id taken when the banner or flyer started; it is released first. Kind 0 ends
     * the intro; kinds 1 and 2 (first or second place banner) end the level as won (tokens by
     * rank, then the tournament screen); kind 3 (lose banner after the rivals finished) and any
     * other kind end it as lost.
     */
    @Override
    public final void onComplete(int v) {
        switch (this.kind) {
            case 0:
                // Kind 0 zeroes the screen's timer and step, releases the move id, shows the
                // tutorial for the remaining moves, then shows the tutorial launcher.
                LevelScreen3 t = target;
                t.elapsedTime = 0;

                RivalManager.getInstance();
                t.applyMoves(v);
                t.showTutorial(LevelStats.getRemainingMoves());
                t.state = 0;
                TutorialLauncher.show();
                return;
            case 1:
                LevelScreen3 xpText = target;
                xpText.applyMoves(v);
                xpText.onLevelWon();
                return;
            case 2:
                LevelScreen3 diamonds = target;
                diamonds.applyMoves(v);
                diamonds.onLevelWon();
                return;
            case 3:
                LevelScreen3 xpPercent = target;
                xpPercent.applyMoves(v);
                xpPercent.onBoardIdle();
                return;
            default:
                target.onBoardIdle();
                return;
        }
    }
}
