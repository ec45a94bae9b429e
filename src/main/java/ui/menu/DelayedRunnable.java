package ui.menu;

import app.bonus.TextStyleConfig;
import app.game.ui.ActionTask;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Starts the spawned coins' flight to the counter, then queues a task on the panel after a 1.2
 * second delay.
 * Type 0 queues task 22 and any other type queues task 21; the delay advances only while the panel
 * acts.
 */
public final class DelayedRunnable implements Runnable {
    public final int type;
    public final MetaMenu.UpperPanel panel;
    public final TextStyleConfig config;

    public DelayedRunnable(MetaMenu.UpperPanel panel, TextStyleConfig config, int type) {
        super();
        this.type = type;
        this.panel = panel;
        this.config = config;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.config.scheduleCollect();
                this.panel.addAction(Actions.delay(1.2f, Actions.run(new ActionTask(22))));
                return;
            default:
                this.config.scheduleCollect();
                this.panel.addAction(Actions.delay(1.2f, Actions.run(new ActionTask(21))));
                return;
        }
    }
}
