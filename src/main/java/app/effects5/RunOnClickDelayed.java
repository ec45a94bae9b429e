/*
 * Click listener that runs its action directly inside clicked, on every recognised click, with no
 * delay applied here.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RunOnClickDelayed extends ClickListener {
    public final Runnable action;

    public RunOnClickDelayed(Runnable action) {
        this.action = action;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.action.run();
    }

}
