/*
 * Runs one circle effect for a TutorialFinger, chosen by step number, so the circle can be
 * animated from inside the finger's action sequence. Steps 0 and 1 reset scale and opacity
 * instantly. Step 2 doubles the circle's size while fading it out over 0.2s. Any other step resets
 * the scale and fades the circle back in over 0.1s.
 */
package ui.goal;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class TutorialStepRunner implements Runnable {
    public final int step;
    public final TutorialFinger owner;

    public TutorialStepRunner(TutorialFinger owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    /**
     * Each run adds a new action to the circle without clearing earlier ones, so it runs alongside
     * any that are still active.
     */
    @Override public final void run() {
        switch(step) {
            case 0: {
                owner.circle.addAction(Actions.scaleTo(1.0f, 1.0f, 0.0f));
                break;
            }
            case 1: {
                owner.circle.addAction(Actions.fadeIn(0.0f));
                break;
            }
            case 2: {
                owner.circle.addAction(
                        Actions.parallel(
                                Actions.scaleTo(2.0f, 2.0f, 0.2f),
                                Actions.fadeOut(0.2f)
                        )
                );
                break;
            }
            default: {
                owner.circle.addAction(
                        Actions.sequence(
                                Actions.scaleTo(1.0f, 1.0f, 0.0f),
                                Actions.fadeIn(0.1f)
                        )
                );
                break;
            }
        }
    }
}
