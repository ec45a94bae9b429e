/*
 * Holds a TreeMap-backed multimap: the constructor hands the map to MapMultimap and keeps a
 * factory derived from the given ValueSupplier.
 */
package app.immutable;

import com.yandex.mobile.ads.impl.ke1;
import com.yandex.mobile.ads.impl.py0;

import java.util.List;
import java.util.TreeMap;

public final class ListMultimap<K, V> extends MapMultimap<K, V> {
    public transient ke1<? extends List<V>> valueFactory;

    public ListMultimap(final TreeMap map, final ValueSupplier valueSupplier) {
        super(map);
        this.valueFactory = py0.a(valueSupplier);
    }
}
