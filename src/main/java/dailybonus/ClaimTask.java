package dailybonus;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import app.booster.FadeInPhase;
import app.booster.PopupManager;
import app.booster.PopupTask;
import app.input.VideoRewardManager;
import app.screen.BaseScreen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;


/**
 * Step 0 moves the finger hint, any other step closes the view and saves game data
 */
public final class ClaimTask implements Runnable {
    public final DailyBonusView view;
    public final int step;

    public ClaimTask(DailyBonusView view, int step) {
        this.view = view;
        this.step = step;
    }

    @Override
    public void run() {
        // Step 0 runs on every loop of the finger-hint action; any other step tears the view down.
        switch (step) {
            case 0:
                // Move finger to a random card
                int id = MathUtils.random(view.cardSlots.length - 1);
                // getX(1) and getY(1) use Align.center. The finger sits 27 px left of the card's
                // centre, with its top edge at the centre.
                view.fingerHint.setPosition(
                        view.cardSlots[id].getX(1) - 27f,
                        view.cardSlots[id].getY(1) - view.fingerHint.getHeight()
                );
                break;
            default:
                // Remove video reward callback
                VideoRewardManager.rewardCallback = null;
                // Drop a pending fade-in phase
                PopupTask toRemove = null;
                // Only the first FadeInPhase is taken. It is removed after the loop so the list is
                // not changed while iterating.
                for (PopupTask t : PopupManager.tasks) {
                    final Class<? extends PopupTask> found = t.getClass();
                    if (FadeInPhase.class == found) {
                        toRemove = t;
                        break;
                    }
                }
                if (toRemove != null) {
                    PopupManager.tasks.remove(toRemove);
                }
                // Remove finger hint
                view.fingerHint.addAction(sequence(fadeOut(0.1f), removeActor()));
                // Let the banner show again
                MatchGame.getGameData().setBannerRefresh(view.startCoins);
                // Release the back-key hold
                BaseScreen.current.applyAction(view.startEnergy);
                // Refresh top panel
                BaseScreen.current.refresh();
                // Free resources
                for (CardActor slot : view.cardSlots) {
                    // Returns each slot to the CardActor pool, whose reset also detaches it from
                    // its parent.
                    Pools.free(slot);
                }
                // Remember when player get a reward
                MatchGame.getPreferences()
                        .putLong("LAST_REWARD_TIME", System.currentTimeMillis())
                        .flush();
                // This is the end
                view.remove();
        }
    }
}
