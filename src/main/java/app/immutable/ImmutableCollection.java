package app.immutable;

import checks.CollectionChecks;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

/**
 * An immutable collection.
 */
public abstract class ImmutableCollection<E> extends AbstractCollection<E> implements Serializable {

    /**
     * Shared zero-length array. Passing it to toArray(T[]) forces a new array of exactly size()
     * elements whenever the collection is non-empty.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /** Returns an unmodifiable iterator across the elements in this collection. */
    public abstract UnmodifiableIterator<E> unmodifiableIterator();

    /**
     * Copies the contents of this immutable collection into the specified array at the specified
     * offset. Returns {@code offset + size()}.
     */
    public int copyInto(int index, Object[] array) {
        // The caller must supply at least index + size() slots. Otherwise an
        // ArrayIndexOutOfBoundsException is thrown partway, after earlier slots are already
        // written. Returns the next free index: index 2 with 3 elements returns 5.
        Iterator<E> iterator = unmodifiableIterator();
        int i = index;
        for (; iterator.hasNext(); ++i) {
            array[i] = iterator.next();
        }
        return i;
    }

    @Override
    public abstract boolean contains(Object p0);
    /**
     * Guaranteed to throw an exception and leave the collection unmodified.
     *
     */
    @Deprecated
    @Override
    public final boolean add(E e) {
        throw new UnsupportedOperationException();
    }

    /**
     * Guaranteed to throw an exception and leave the collection unmodified.
     *
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    public final boolean remove(Object object) {
        throw new UnsupportedOperationException();
    }

    /**
     * Guaranteed to throw an exception and leave the collection unmodified.
     *
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    public final boolean addAll(Collection<? extends E> newElements) {
        throw new UnsupportedOperationException();
    }

    /**
     * Guaranteed to throw an exception and leave the collection unmodified.
     *
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    public final boolean removeAll(Collection<?> oldElements) {
        throw new UnsupportedOperationException();
    }

    /**
     * Guaranteed to throw an exception and leave the collection unmodified.
     *
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    public final boolean retainAll(Collection<?> elementsToKeep) {
        throw new UnsupportedOperationException();
    }

    /**
     * Guaranteed to throw an exception and leave the collection unmodified.
     *
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        // Passing an Object[] makes the result's runtime type Object[].
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final <T> T[] toArray(T[] other) {
        Objects.requireNonNull(other);
        int size = size();
        // Follows the Collection.toArray(T[]) contract: reuse the given array when it is large
        // enough, otherwise allocate one of the same component type.
        if (other.length < size) {
            // Array-backed subclasses copy their slice offset..endIndex directly instead of
            // walking the iterator.
            Object[] internal = internalArray();
            if (internal != null) {
                return Arrays.copyOfRange(internal, getOffset(), getEndIndex(), (Class<? extends T[]>) other.getClass());
            }
            other = (T[]) Array.newInstance(other.getClass().getComponentType(), size);
        } else if (other.length > size) {
            // A single null after the last element marks the end. Size 3 into length 5 sets slot 3
            // to null and leaves slot 4 untouched.
            other[size] = null;
        }
        copyInto(0, other);
        return other;
    }

    /**
     * If this collection is backed by an array of its elements in insertion order, returns it.
     */
    public Object[] internalArray() {
        // Null means the collection is not array-backed. A subclass returning non-null must also
        // override getOffset and getEndIndex, or toArray throws UnsupportedOperationException.
        return null;
    }

    /**
     * If this collection is backed by an array, returns the offset where this collection's elements
     * start.
     */
    int getOffset() {
        throw new UnsupportedOperationException();
    }

    /**
     * If this collection is backed by an array, returns the index one past the end of this
     * collection's elements.
     */
    int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    abstract boolean isPartial();

    @Override
    public Iterator<E> iterator() {
        return unmodifiableIterator();
    }

    /**
     * Returns an {@code ImmutableList} containing the same elements, in the same order, as this
     * collection.
     */
    public ImmutableList<E> asImmutableList() {
        // An empty collection returns the shared empty list without allocating.
        if (isEmpty()) {
            return (ImmutableList<E>) RegularImmutableList.EMPTY;
        }
        // Because size() > 0 here, toArray always returns a newly allocated array, never a backing
        // store.
        Object[] array = toArray(EMPTY_ARRAY);
        return ImmutableList.asImmutable(array.length, array);
    }

    public abstract static class Builder<E>{
    }

    /**
     * Elements live in contents[0..size-1]. While forceCopy is set, contents must not be written
     * in place.
     */
    public abstract static class ArrayBasedBuilder<E> extends Builder<E> {
        public Object[] contents;
        public int size;
        public boolean forceCopy;

        public ArrayBasedBuilder() {
            // The fixed capacity of 4 always passes this check.
            CollectionChecks.checkNonnegative(4, "initialCapacity");
            this.contents = new Object[4];
            this.size = 0;
        }

        public final void add(E element) {
            // Null elements throw before any state changes.
            Objects.requireNonNull(element);
            int newSize = size + 1;
            if (contents.length < newSize) {
                Object[] newContents = contents;
                int newCapacity = newContents.length;
                // newSize is negative only when size was already Integer.MAX_VALUE.
                if (newSize < 0) { // integer overflow
                    throw new AssertionError("cannot store more than MAX_VALUE elements");
                }
                // careful of overflow!
                int newCapacity1 = newCapacity + (newCapacity >> 1) + 1;
                // Growth is about 1.5x plus one (4 -> 7 -> 11). If that is still short, round up
                // to a power of two: newSize 9 gives highestOneBit(8) << 1 = 16.
                if (newCapacity1 < newSize) {
                    newCapacity1 = Integer.highestOneBit(newSize - 1) << 1;
                }
                // A capacity past Integer.MAX_VALUE wraps negative, so it is clamped.
                if (newCapacity1 < 0) {
                    newCapacity1 = Integer.MAX_VALUE;
                }
                this.contents = Arrays.copyOf(contents, newCapacity1);
                // The grown array is a fresh copy, so it is no longer shared.
                forceCopy = false;
            } else if (forceCopy) {
                // Clone before writing, so any holder of the old array never sees the new element.
                this.contents = contents.clone();
                forceCopy = false;
            }
            this.contents[size++] = element;
        }
    }
}
