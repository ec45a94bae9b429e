/*
 * Drawing contract for tile handlers: body pass, top pass, and a layer setting order.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface LayeredDrawable
{
    public void drawTop(final Batch spriteBatch, final float delta);
    public void drawBody(final Batch batch, final float parentAlpha);
    public int getLayer();
}
