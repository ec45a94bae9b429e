/*
 * Click listener that runs a CloseAction, held as a Runnable, each time a full click is
 * recognised.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import popups.CloseAction;

public final class FunctionClickListener extends ClickListener {
    public final Runnable action;

    public FunctionClickListener(CloseAction action) {
        this.action = action;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.action.run();
    }

}
