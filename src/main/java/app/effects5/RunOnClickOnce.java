/*
 * Click listener that runs its action on each recognised click; it keeps no count of earlier
 * clicks.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RunOnClickOnce extends ClickListener {
    public final Runnable action;

    public RunOnClickOnce(Runnable action) {
        this.action = action;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.action.run();
    }

}
