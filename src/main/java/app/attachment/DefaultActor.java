package app.attachment;

public final class DefaultActor extends Attachment {
    /**
     * Passes an empty name to the base class, which rejects null.
     */
    protected DefaultActor() {
        super("");
    }
}
