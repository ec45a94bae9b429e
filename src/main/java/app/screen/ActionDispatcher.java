package app.screen;

import app.progress.LevelStats;
import game.rivals.RivalManager;
import app.level.TutorialLauncher;
import game.victory.VictoryEffects;

/**
 * Victory callback whose behaviour is picked by kind.
 */
public final class ActionDispatcher implements VictoryEffects.Callback {

    public final HeaderLabel target;
    public final int kind;

    public ActionDispatcher(HeaderLabel node, int kind) {
        this.kind = kind;
        this.target = node;
    }

    @Override
    public final void onComplete(int v) {
        switch (this.kind) {
            case 0:
                // Kind 0 zeroes the label's timer and step, shows the value and remaining moves,
                // then shows the tutorial.
                HeaderLabel t = target;
                t.timer = 0;

                RivalManager.getInstance();
                t.setValue(v);
                t.setMoves(LevelStats.getRemainingMoves());
                t.step = 0;
                TutorialLauncher.show();
                return;
            case 1:
                HeaderLabel xpText = target;
                xpText.setValue(v);
                xpText.advance();
                throw null;
            case 2:
                HeaderLabel diamonds = target;
                diamonds.setValue(v);
                diamonds.advance();
                throw null;
            case 3:
                HeaderLabel xpPercent = target;
                xpPercent.setValue(v);
                xpPercent.finish();
                throw null;
            default:
                target.finish();
                throw null;
        }
    }
}
