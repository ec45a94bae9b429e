/*
 * Holds a value cast from an Integer at construction and a NodeList of pooled Entry nodes.
 * Entry.reset runs the base reset and then clears its key and value, so a pooled entry keeps no
 * references.
 */
package app.util;

import app.pool.NodeList;
import app.pool.PoolableNode;

public final class PoolHolder<E> {
    public final NodeList<PoolHolder.Entry<Float, E>> entryPool = new NodeList<PoolHolder.Entry<Float, E>>();
    public E value;

    public PoolHolder(Integer imp) {
        value=(E)imp;
    }

    public static final class Entry<K, V> extends PoolableNode {
        public K key;
        public V entryValue;

        @Override
        public final void reset() {
            super.reset();
            this.key = null;
            this.entryValue = null;
        }
    }
}
