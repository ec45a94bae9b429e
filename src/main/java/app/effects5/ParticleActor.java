/*
 * Actor holding particle-like motion state that act steps forward in fixed 1/60 second ticks. A
 * tick moves it only while the instance is active, the shared static enabled switch is on, and the
 * game board is not animating.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.Actor;

import actors.GameBoard;
import app.bridge.GameConstants;

public class ParticleActor extends Actor {
    public static boolean enabled = false;

    public float spin;
    public float spinSpeed;
    public boolean active;
    public float positionX;
    public float positionY;
    public float velocityX;
    public float velocityY;
    public float accelerationX;
    public float accelerationY;
    public float decay;
    public float scale = 1f;
    public float timer = 0;


    @Override
    public void act(float delta) {
        super.act(delta);
        timer += delta;
        // Simulation advances in fixed 1/60 s steps.
        if (timer >= 0.016666668F) {
            // When this is skipped the tick is still consumed below, so paused time is never
            // replayed later.
            if (active && enabled && !GameBoard.getInstance().isAnimating()) {
                float time = Math.min(0.02F, 0.016666668F);
                positionX += velocityX * time;
                float accelerationStep = 0.0F * time;
                positionY = androidx.appcompat.graphics.drawable.c_2.a(time, accelerationStep, velocityY * time, positionY);
                velocityX += accelerationStep;
                velocityY += accelerationStep;
                // Each axis gets a push of spin or spinSpeed times hopSpeed with a random sign;
                // decay then shrinks those amounts and the scale each tick.
                velocityX += spin * (Math.random() < .5 ? 1 : -1) * GameConstants.hopSpeed;
                velocityY += spinSpeed * (!(Math.random() < .5) ? -1 : 1) * GameConstants.hopSpeed;
                spin *= decay;
                spinSpeed *= decay;
                scale *= decay;
                // Scale never goes below 1.
                scale = Math.max(1, scale);
            }
            // At most one tick runs per frame and leftover time stays in timer. After a 0.05 s
            // frame, the remaining 0.0333 s is spent over the following frames.
            timer -= 0.016666668F;
        }
    }
}
