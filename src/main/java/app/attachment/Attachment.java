package app.attachment;

public abstract class Attachment extends com.esotericsoftware.spine.attachments.Attachment
{
    public String name;

    public Attachment(String name)
    {
        // Null is rejected at construction (by the runtime's constructor), so toString starts out
        // non-null.
        super(name);
        this.name = name;
    }

    /** The game's attachments are shared by every skeleton of one data and are not copied. */
    @Override
    public com.esotericsoftware.spine.attachments.Attachment copy()
    {
        throw new UnsupportedOperationException("Game attachments are not copied: " + name);
    }

    @Override
    public final String toString()
    {
        return name;
    }
}
