/*
 * A named attachment with its own mutable green Color, created separately for each instance.
 */
package app.attachment;

import com.badlogic.gdx.graphics.Color;

public final class BoundingBoxAttachment extends BaseAttachment
{
    public final Color color = new Color(0.38f, 0.94f, 0, 1);

    public BoundingBoxAttachment(String name)
    {
        super(name);
    }
}
