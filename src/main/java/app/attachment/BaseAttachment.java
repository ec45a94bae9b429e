/*
 * The base type for bone-weighted attachments; subclasses and loaders fill the arrays, and
 * vertexCount counts vertices.
 */
package app.attachment;

/**
 * An attachment whose vertices are weighted to bones: bones holds, per vertex, the count of bones
 * and their indices; boneVertices the weighted positions (or plain x,y pairs when bones is null).
 */
public abstract class BaseAttachment extends Attachment
{
    public int[] bones;
    public float[] boneVertices;
    public int vertexCount;

    public BaseAttachment(String name)
    {
        super(name);
    }

    /** True when a deform keyed for other applies to this attachment. */
    public boolean matches(BaseAttachment other)
    {
        // Identity only: a deform keyed for any other attachment, even an equal one, never applies
        // here unless a subclass widens this.
        return this == other;
    }
}
