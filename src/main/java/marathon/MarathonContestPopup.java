/*
 * Timed overlay for the running marathon that reads everything from MarathonHandler.contest.
 * onStart resets its progress, getKey and createActor choose the effect and popup from the
 * variant, and onFinish marks the screen finished and refreshes the marathon button's count. Every
 * one of these requires MarathonHandler.contest to be non-null.
 */
package marathon;

import app.bonus.AnimatedButton;
import app.events.TimedScreen;
import app.game.ui.BonusPopup;
import app.game.ui.MarathonBonusPopup;
import app.input.TimeSignature;
import app.marathon.MarathonButton;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;

public final class MarathonContestPopup extends TimedScreen {

    /**
     * Milliseconds from the start of the running marathon to now.
     */
    public static long elapsedMillis(TimeSignature now) {
        // Compares the contest's reset-timer signature with the given time; callers pass a fresh
        // timer from refreshTimer(500L).
        return TimeSignature.compareTicks(MarathonHandler.contest.resetTimer.signature, now);
    }

    @Override
    public final void onFinish() {
        finished = true;
        ((MarathonButton) createPanel()).updateCountLabel();
    }

    @Override
    public final void onStart() {
        MarathonHandler.contest.progress = 0;
    }

    @Override
    public final void setupLayout() {
    }

    @Override
    public final AnimatedButton createPanel() {
        // The casts require the current screen to be a LevelScreen2 whose top panel holds a
        // MarathonButton named "MARATHON_BTN".
        MarathonButton button = (MarathonButton) ((LevelScreen2) BaseScreen.current).getTopPanel().findActor("MARATHON_BTN");
        return button;
    }

    @Override
    public final String getKey() {
        // Variant 0 uses the cube effect and every other variant uses the light effect, the same
        // split MarathonContest uses for its roll ranges.
        return MarathonHandler.contest.variant == 0 ? "cube_effect.gp" : "light_effect.gp";
    }

    @Override
    public final BonusPopup createActor() {
        MarathonBonusPopup popup = new MarathonBonusPopup(MarathonHandler.contest.variant, MarathonHandler.contest.progress);
        return popup;
    }

}
