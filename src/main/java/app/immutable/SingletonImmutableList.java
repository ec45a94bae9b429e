/*
 * Represents exactly one element as an immutable collection: size is fixed at 1, and copying,
 * iteration, contains, hashing and the string form all come straight from the stored value.
 */
package app.immutable;

import com.yandex.mobile.ads.impl.py0;

import java.util.Iterator;

public final class SingletonImmutableList<E> extends ImmutableSet<E> {
    public final transient E value;

    public SingletonImmutableList(E element) {
        value = py0.a(element);
    }

    @Override
    public final int copyInto(int index, Object[] array) {
        // Writes only the one slot at index and returns index + 1, so copying at offset 3 fills
        // array[3] and returns 4.
        array[index] = value;
        return index + 1;
    }

    @Override
    public final boolean contains(Object object) {
        return value.equals(object);
    }

    @Override
    public final ImmutableList<E> asImmutableList() {
        return ImmutableList.of(value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final UnmodifiableIterator<E> unmodifiableIterator() {
        return new SingletonIterator<E>(value);
    }

    @Override
    public final Iterator<E> iterator() {
        return unmodifiableIterator();
    }

    @Override
    public final String toString() {
        return '[' + value.toString() + ']';
    }

    @Override
    public final boolean isPartial() {
        return false;
    }
}
