/*
 * Base for pooled per-gem renderers: holds the gem, declares draw2 and load, and offers a draw
 * helper offset by the gem's position. Its two fraction methods compare the gem's maxDistance and
 * minDistance limits with its top y. Subclasses use the results to crop texture V ranges and draw
 * heights.
 */
package app.effects4;

import app.util.DrawHelper;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import gem.Gem;

public abstract class PooledEffect implements Pool.Poolable {
    public Gem actor;

    public abstract void draw2(Batch batch);

    public abstract void load();

    public final void drawRegion(Batch batch, TextureRegion region, float x, float y, float width, float height) {
        DrawHelper.drawActor(batch, this.actor, region, x + this.actor.positionX, y + this.actor.positionY, width, height);
    }

    /**
     * Returns the share of the gem's height that lies below maxDistance, from 0 to 1; topY 100,
     * height 60 and maxDistance 130 give 0.5.
     */
    public final float getVisibleFraction() {
        if (this.actor.maxDistance < getTopY()) {
            return 0.0f;
        }
        if (this.actor.maxDistance >= getTopY() + this.actor.getHeight()) {
            return 1.0f;
        }
        return (this.actor.maxDistance - getTopY()) / this.actor.getHeight();
    }

    /**
     * Returns the share of the height past minDistance. Once minDistance clears the whole gem,
     * active2 is latched true and this method returns 0 from then on, since nothing here clears
     * it. With topY 100, height 60 and minDistance 130 it returns 0.5; a minDistance at or below
     * topY gives 1.
     */
    public final float getRemainingFraction() {
        if (this.actor.active2 || (this.actor.minDistance > getTopY() && this.actor.minDistance - getTopY() >= this.actor.getHeight())) {
            this.actor.active2 = true;
            return 0.0f;
        } else if (this.actor.minDistance > getTopY() && this.actor.minDistance - getTopY() < this.actor.getHeight()) {
            return ((getTopY() + this.actor.getHeight()) - this.actor.minDistance) / this.actor.getHeight();
        } else {
            return 1.0f;
        }
    }

    /**
     * Top y is the actor's y plus its positionY offset.
     */
    public final float getTopY() {
        return this.actor.getY() + this.actor.positionY;
    }

    @Override
    public void reset() {
        this.actor = null;
    }
}
