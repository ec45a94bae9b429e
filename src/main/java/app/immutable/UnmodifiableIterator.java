/*
 * Base iterator whose final remove always throws UnsupportedOperationException, so no subclass can
 * remove elements.
 */
package app.immutable;

import java.util.Iterator;

public abstract class UnmodifiableIterator<E> implements Iterator<E> {
    @Deprecated
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
