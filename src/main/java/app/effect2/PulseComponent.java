/*
 * Pulses a gem on the same tick scheme as the hit component: attach joins the screen's main-thread
 * queue, run counts ticks while pulsing is set, and update calls pulse once ticks is above 1, or
 * at 1 while the board is idle. pulse clears those flags, resets scale and queues a sequence that
 * grows the gem to 1.2, starts the reversed renderer animation, waits its duration, shrinks back
 * and clears action.
 */
package app.effect2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import actors.GameBoard;
import app.screen.GameScreen;
import gem.Gem;
import gem.GemTextures;

public final class PulseComponent extends Component implements Runnable {

    public SequenceAction action;
    public boolean pulsing;
    public int ticks = 0;

    @Override
    public final void update(float dt) {
        if(ticks==1 && GameBoard.getInstance().isBoardIdle() || ticks>1) {
            pulse();
        }
    }

    @Override
    public final void release() {
        action=null;
        GameScreen.instance.mainThreadQueue.remove(this);
        ticks = 0;
        super.release();
    }

    @Override
    public final void attach(Gem owner) {
        super.attach(owner);
        action =null;
        ticks = 0;
        GameScreen.instance.mainThreadQueue.add(this);
    }

    public final void pulse() {
        pulsing = false;
        ticks = 0;
        owner.setScale(1F);
        action = Actions.sequence(
            Actions.scaleTo(1.2f, 1.2f, 0.1f),
            Actions.run(new AnimationTask(this,0)),
            Actions.delay(GemTextures.pulseAnimation.getAnimationDuration(),
                Actions.scaleTo(1.0f, 1.0f, 0.1f)),
            Actions.run(new AnimationTask(this, 1))
        );
        owner.addAction(action);
    }


    @Override
    public final void run() {
        if (owner!=null) {
            if (pulsing) {
                ticks++;
                if (ticks>1) {
                    pulse();
                }
            }
        }
    }
}
