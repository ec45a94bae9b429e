package app.attachment;

public final class DefaultActor extends Attachment {
    /**
     * Passes a null name to the base class.
     */
    protected DefaultActor() {
        super((String) null);
    }
}
