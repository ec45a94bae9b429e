/*
 * Pairs a key with a value and orders pairs by key. compareTo returns 1 for a null argument and
 * casts every other argument to KeyValuePair.
 */
package app.util;

public final class KeyValuePair<S extends Comparable<S>, T> implements Comparable {
    public T value;
    public S key;

    public KeyValuePair(Comparable key,Object value){
        this.value=(T)value;
        this.key=(S)key;
    }

    @Override
    public final int compareTo(Object o) {
        KeyValuePair other=(KeyValuePair)o;
        return other==null?1:key.compareTo((S)other.key);
    }
}
