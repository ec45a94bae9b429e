/*
 * Event that is never enabled, never shown and not repeatable, with priority 0 and no overlay or
 * reward; its view is a free coins button. It counts as available only until finished is set, and
 * only while the victory text replacement flag is off.
 */
package app.events;

import com.zentafen.three.game.MatchGame;

import app.bonus.AnimatedButton;
import app.bonus.FreeCoinsButton;
import app.bonus.GameAnimationController;
import app.booster.PopupTask;
import popups.AbstractPopup;

public final class LevelRules extends EventBase {

    public boolean finished = false;

    @Override
    public final AnimatedButton createView(GameAnimationController animationController) {
        return new FreeCoinsButton(animationController, this);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final PopupTask createOverlay() {
        return null;
    }

    @Override
    public final AbstractPopup createReward() {
        return null;
    }

    @Override
    public final boolean isAvailable() {
        // The flag is read on every call, so a change takes effect at once.
        boolean isOnRedesign = MatchGame.getGameData().getFlag("flag.victory.replace.text");
        return !this.finished && !isOnRedesign;
    }

    @Override
    public final boolean isRepeatable() {
        return false;
    }

    @Override
    public final boolean canShow(int showMode, boolean useAlternate) {
        return false;
    }

    @Override
    public final void onReset() {
    }
}
