/*
 * Common view of one race participant: per-frame update, score, a speed value, display name and
 * avatar image.
 */
package game.rivals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface Competitor {
    void update(float delta);
    void setSpeed(float speed);
    int getScore();
    float getSpeed();
    String getName();
    TextureRegion getTextureRegion();
}
