/*
 * Runnable bound to one PrizeAnimationScreen and a mode fixed at construction; run either fades
 * that screen's background over 0.3 seconds or removes the screen through PopupManager.
 */
package popups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class ActionTask implements Runnable {
    public final PrizeAnimationScreen screen;
    public final int mode;

    public ActionTask(PrizeAnimationScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void run() {
        // mode 0 fades the background out, any other mode closes the popup
        switch (mode) {
            case 0:
                screen.background.addAction(Actions.fadeOut(.3f, Interpolation.fade));
                break;
            default:
                PopupManager.getInstance().remove(screen);
                break;
        }
    }
}
