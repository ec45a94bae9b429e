package app.attachment;

/** The type of attachment. */
public enum AttachmentType {
    /**
     * Constant names are lowercase, so valueOf needs lowercase strings.
     */
    region, boundingbox, mesh, linkedmesh, path, point, clipping
}
