/*
 * Click listener that runs the given action synchronously on every recognised click.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RunOnClick extends ClickListener {
    public final Runnable action;

    public RunOnClick(Runnable action) {
        this.action = action;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.action.run();
    }

}
