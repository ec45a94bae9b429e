/*
 * Holds a fixed key and value as a map entry; the constructor casts its Object key and List value
 * to K and V, and setValue always throws UnsupportedOperationException.
 */
package app.immutable;

import java.io.Serializable;
import java.util.List;

public final class ImmutableEntry<K, V> extends AbstractMapEntry<K, V> implements Serializable {
    public final K key;
    public final V value;

    public ImmutableEntry(Object key, List value) {
        this.key = (K) key;
        this.value = (V) value;
    }

    @Override
    public final K getKey() {
        return this.key;
    }

    @Override
    public final V getValue() {
        return this.value;
    }

    @Override
    public final V setValue(V value) {
        throw new UnsupportedOperationException();
    }
}
