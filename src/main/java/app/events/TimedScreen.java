/*
 * Base for popup tasks that play the bonus animation. start builds the subclass's actor, lays it
 * out, sets a step-0 BounceTask as its onFinish, and attaches it under the top-panel icon node
 * found by getKey. isDone reports finished, which only a subclass can set.
 */
package app.events;

import app.attachment.SceneNode;
import app.bonus.AnimatedButton;
import app.booster.PopupTask;
import app.game.ui.BonusPopup;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;

public abstract class TimedScreen extends PopupTask {
    public boolean finished = false;
    public abstract void setupLayout();
    public abstract void onStart();
    public abstract void onFinish();
    public abstract BonusPopup createActor();
    public abstract AnimatedButton createPanel();
    public abstract String getKey();

    @Override
    public final int priority() {
        return 20;
    }

    @Override
    public final void start() {
        // The cast requires the current screen to be a LevelScreen2; on any other screen it
        // throws.
        LevelScreen2 screen = (LevelScreen2) BaseScreen.current;
        final BonusPopup actor = createActor();
        setupLayout();
        actor.setPosition(70, 0, 1); //Align.center
        actor.onFinish = new BounceTask(this, actor, 0);
        String key = getKey();
        SceneNode node = (SceneNode) screen.getTopPanel().eventComps.iconPanel.model.getAttachment(key, key);
        node.group.setTransform(false);
        node.group.addActor(actor);
        onStart();
    }

    @Override
    public final boolean isDone() {
        return finished;
    }
}
