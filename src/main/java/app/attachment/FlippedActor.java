/*
 * Named base attachment holding flip flags for both axes, a float array and an orange highlight
 * color.
 */
package app.attachment;

import com.badlogic.gdx.graphics.Color;

public final class FlippedActor extends BaseAttachment {
    public final Color highlightColor = new Color(1.0F, 0.5F, 0.0F, 1.0F);
    public boolean flipX;
    public boolean flipY;
    public float[] values;

    public FlippedActor(String name) {
        super(name);
    }

}
