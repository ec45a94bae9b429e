package app.framebuffer;

import java.util.LinkedList;

// Shared list of objects.
public final class ObjectRegistry {
    /**
     * There is one list for the whole program. LinkedList is unsynchronized, so concurrent access
     * needs outside locking.
     */
    public static LinkedList<Object> objects = new LinkedList<Object>();
}
