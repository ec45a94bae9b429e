/*
 * Wraps a backing iterator so that hasNext and remove pass straight through to it, while next
 * treats each backing element as a map entry and yields its value.
 */
package app.immutable;

import com.yandex.mobile.ads.impl.py0;

import java.util.Iterator;
import java.util.Map;

public abstract class TransformedIterator<F, T> implements Iterator<T> {
    public final Iterator<? extends F> iterator;

    public TransformedIterator(Iterator<? extends F> backingIterator) {
        iterator = py0.a(backingIterator);
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    // The backing iterator yields map entries; this returns each entry's value.
    @Override
    public final T next() {
        return (T) ((Map.Entry<?, ?>) iterator.next()).getValue();
    }

    @Override
    public final void remove() {
        // Removal acts on the backing iterator's source.
        iterator.remove();
    }
}
