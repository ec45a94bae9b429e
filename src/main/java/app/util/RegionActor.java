package app.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** An {@link Actor} that renders a {@link TextureRegion}.<br />
 *  <br />
 *  The actor's color, origin, scale, and rotation are used when rendering. */
public class RegionActor extends Actor {

    // When true, the actor's size follows the size of the region
    public boolean autoSize = true;

    /**
     * Assigning a region does not resize the actor; call updateSizeFromRegion afterwards for
     * autoSize to take effect.
     */
    public TextureRegion region = null;

    /** Creates an actor without a region. */
    public RegionActor () {
        // Region is still null here, so this leaves the default Actor size.
        updateSizeFromRegion();
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // With no region nothing is drawn and the batch color is left untouched.
        if (region != null) {
            // Stores the batch's packed color for restoration later
            final float packedColor = batch.getPackedColor();

            // Applies this actor's color, multiplied by the parent alpha, to the batch before rendering
            Color actorColor = getColor();
            // Multiplying by parentAlpha lets a fading parent fade this region too; the old color
            // is restored after drawing.
            batch.setColor(actorColor.r, actorColor.g, actorColor.b, actorColor.a * parentAlpha);

            final float scaleX = getScaleX();
            final float scaleY = getScaleY();

            final float rotation = getRotation();

            // If we have a non-default scale and/or rotation
            if (scaleX != 1f || scaleY != 1f || rotation != 0) {
                // Renders the region with a more advanced draw command
                batch.draw(region, getX(),
                        getY(),
                        getOriginX(), getOriginY(), getWidth(), getHeight(), scaleX, scaleY, rotation);
            }
            else {
                // Renders the region with a simpler draw command
                batch.draw(region, getX(), getY(), getWidth(), getHeight());
            }

            // Restores the batch color
            batch.setPackedColor(packedColor);
        }
    }

    /** Updates the size of this actor, if autoSize is enabled and the region is not null. */
    public final void updateSizeFromRegion () {
        // Otherwise the current width and height are kept.
        if (autoSize && region != null) {
            setWidth(region.getRegionWidth());
            setHeight(region.getRegionHeight());
        }
    }
}
