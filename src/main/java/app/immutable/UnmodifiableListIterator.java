/*
 * Read-only list iterator that walks indices 0 to size with one cursor that sits between elements:
 * next reads at the cursor and then advances, and previous steps back and then reads. Element
 * lookup casts this to ImmutableSequence.SequenceIterator and reads its sequence, so each concrete
 * instance has to be that subclass. add and set always throw, through rejectAdd and rejectSet.
 */
package app.immutable;

import com.yandex.mobile.ads.impl.py0;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class UnmodifiableListIterator<E> extends UnmodifiableIterator<Object> implements ListIterator<Object> {
    public final int size;
    /**
     * Index of the element next would return; previousIndex is cursor - 1, so at cursor 0 it
     * reports -1.
     */
    public int cursor;

    public UnmodifiableListIterator(final int size, final int cursor) {
        py0.b(cursor, size);
        this.size = size;
        this.cursor = cursor;
    }

    @Deprecated
    public final void rejectAdd(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final void rejectSet(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public final void add(final Object o) {
        this.rejectAdd(o);
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final E next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: with cursor 2 this returns element 2 and leaves the cursor at 3.
        return (E) ((ImmutableSequence.SequenceIterator) this).sequence.get(this.cursor++);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final E previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Pre-decrement: with cursor 3 the cursor moves to 2 and element 2 is returned, the same
        // element the last next returned.
        return (E) ((ImmutableSequence.SequenceIterator) this).sequence.get(--this.cursor);
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Deprecated
    @Override
    public final void set(final Object o) {
        this.rejectSet(o);
    }
}
