/*
 * Provides the timed overlay for the shield event, driven by the shared DrasaTroHandler.contest.
 * onStart clears the shield count and attack flag. createActor shows the count beside a shield
 * icon. onFinish finds the top panel's SHIELD_ATTACK_BTN, refreshes its label, queues a deferred
 * action, and adds a tab entry with the current multiplier text.
 */
package app.drasatro;

import app.input.Assets;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.popup.DeferredAction3;
import app.game.ui.AtlasImage;
import app.game.ui.BonusPopup;
import app.popups.DrasaTroButton;
import app.bonus.AnimatedButton;
import app.events.TimedScreen;

import com.zentafen.three.game.MatchGame;

public final class DrasaTroTab extends TimedScreen {

    @Override
    public final void onStart() {
        // Assumes DrasaTroHandler.contest is set when the overlay starts.
        DrasaTroContest contest = DrasaTroHandler.contest;
        // While the count stays 0, DrasaTroFeature.isEnabled returns false.
        contest.shieldCount = 0;
        contest.attackInProgress = false;
    }

    @Override
    public final String getKey() {
        return "shield_effect.gp";
    }

    @Override
    public final BonusPopup createActor() {
        // The count is read when the actor is built and is not updated afterwards by this class.
        return new BonusPopup(new AtlasImage(Assets.gameAtlas, "shield_icon_small"),
                DrasaTroHandler.contest.shieldCount);
    }

    @Override
    public final void setupLayout() {

    }

    @Override
    public final AnimatedButton createPanel() {
        // The cast throws ClassCastException unless the current screen is a LevelScreen2.
        return (DrasaTroButton) ((LevelScreen2) BaseScreen.current).getTopPanel()
                .findActor("SHIELD_ATTACK_BTN");
    }

    @Override
    public final void onFinish() {
        final DrasaTroButton button = (DrasaTroButton) ((LevelScreen2) BaseScreen.current)
                .getTopPanel().findActor("SHIELD_ATTACK_BTN");
        button.updateCounterLabel();

        button.pendingAction = new DeferredAction3(this, 17);

        // attackInProgress selects the progress variant of the tab asset; otherwise the idle one
        // is used.
        if (DrasaTroHandler.contest.attackInProgress)
            button.screenContext.createEntry(button.screenContext.nextId(), "09_shield_tab_progress", false);
        else
            button.screenContext.createEntry(button.screenContext.nextId(), "09_shield_tab", false);

        // The stored index must stay within 0 to 4 for multiplyValues. For example, index 2 shows
        // "x4", and the 0 written by DrasaTroContest.start shows "x1".
        button.screenContext.setAttachment("text_tab",
                "x10$bitmap_20$group.txt",
                "x" + DrasaTroHandler.contest.multiplyValues[MatchGame.getPreferences().getInteger(DrasaTroHandler.MULTIPLY_INDEX_COUNTER, 0)]);


    }

}
