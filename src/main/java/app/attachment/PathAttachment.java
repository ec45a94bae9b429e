/*
 * A named attachment holding its own blue outline Color and a bone field that starts out null.
 */
package app.attachment;

import com.badlogic.gdx.graphics.Color;

import com.esotericsoftware.spine.Bone;

public final class PathAttachment extends BaseAttachment
{
	public final Color outlineColor = new Color(0.2275f, 0.2275f, 0.8078f, 1);

    public Bone bone;

    public PathAttachment(String name)
    {
        super(name);
    }
}
