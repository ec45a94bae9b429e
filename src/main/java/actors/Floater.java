/*
 * Abstract per-frame spring motion. Each update pulls the position toward the origin, adds random
 * jitter scaled by scale, clamps the position to ±15, and then decays scale by drag. kick raises
 * scale by one and restores full damping, which restarts the wobble.
 */
package actors;

import com.badlogic.gdx.math.MathUtils;

import app.bridge.GameConstants;

public abstract class Floater  {

    public float scale;
    public float damping;
    public float drag;
    public float posX;
    public float posY;
    public float velocityX;
    public float velocityY;

    public void update(float delta) {

        // The sign is a coin flip, and the size is zoomMax times scale, so the jitter fades as
        // drag shrinks scale.
        float jitterX = (Math.random() < 0.5 ? 1 : -1) * GameConstants.zoomMax * scale;
        float jitterY = (Math.random() < 0.5 ? 1 : -1) * GameConstants.zoomMax * scale;

        // spring force towards the origin, drag applied to the previous velocity
        velocityX = -posX * GameConstants.scaleLarge * damping + jitterX - GameConstants.scaleSmall * velocityX + velocityX;
        velocityY = -posY * GameConstants.scaleLarge * damping + jitterY - GameConstants.scaleSmall * velocityY + velocityY;

        float newX = posX + velocityX;
        float newY = posY + velocityY;

        // If the unclamped step would leave the ±15 box, damping is halved, which halves the
        // spring pull on later frames.
        if (newX > 15 || newX < -15 || newY > 15 || newY < -15) {
            damping *= 0.5f;
        }

        posX = MathUtils.clamp(posX + velocityX, -15, 15);
        posY = MathUtils.clamp(posY + velocityY, -15, 15);

        scale *= drag;
    }

    public final void kick(float strength) {
        drag = GameConstants.fadeAlpha;
        scale++;
        damping = 1;
    }

}
