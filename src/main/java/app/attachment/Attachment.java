package app.attachment;

public abstract class Attachment
{
    public String name;

    public Attachment(String name)
    {
        // Null is rejected at construction, so toString starts out non-null.
        if (name == null) throw new IllegalArgumentException("name cannot be null.");
        this.name = name;
    }

    @Override
    public final String toString()
    {
        return name;
    }
}
