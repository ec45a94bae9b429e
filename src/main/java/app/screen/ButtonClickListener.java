/*
 * Relays a completion callback to a game screen: in mode 0 the callback's value goes to applyMoves
 * before refreshState, and in any other mode the screen only runs refreshState.
 */
package app.screen;

import game.victory.VictoryEffects;

public final class ButtonClickListener implements VictoryEffects.Callback {
    public final int mode;
    public final GameScreen target;

    public ButtonClickListener(GameScreen screen, int mode) {
        this.mode = mode;
        this.target = screen;
    }

    @Override
    public final void onComplete(int arg) {
        switch (mode) {
            case 0:
                target.applyMoves(arg);
                target.refreshState();
                break;
            default:
                target.refreshState();
        }
    }
}
