/*
 * Stores up to 32 key/value pairs in parallel arrays, in insertion order. Entries are read back by
 * index, and put past 32 throws ArrayIndexOutOfBoundsException. The capacity starts at 8 and grows
 * by a factor of 1.75, capped at 32, so it goes 8, 14, 24, 32.
 */
package app.util;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ArrayReflection;

public class ParamBundle<T, K> implements Pool.Poolable {
	private static final int MAX = 32;
	public int capacity;
	public T[] keys;
	public K[] values;
	public int size;

	public ParamBundle() {
		keys = (T[]) new Object[8];
		values = (K[]) new Object[8];
		capacity = 8;
		size = 0;
	}
	
	public final K getValue(int index) {
		if(index < 0 || index >= size) {
			return null;
		}
		
		return values[index];
	}
	
	public final void put(String key, Object value) {
		if(size == capacity && capacity < MAX) {
            // 24 * 1.75 is 42, which the cap turns into 32. The cast then cuts fractional sizes,
            // as 14 * 1.75 = 24.5 becomes 24.
            capacity = (int) Math.min(capacity * 1.75f, (float)MAX);

			T[] oldKeys = keys;
			// The old arrays are Object[], so the new ones keep the Object component type.
			keys = (T[]) ArrayReflection.newInstance(oldKeys.getClass().getComponentType(), capacity);
			System.arraycopy(oldKeys, 0, keys, 0, size);
			
			K[] oldValues = values;
			values = (K[]) ArrayReflection.newInstance(oldValues.getClass().getComponentType(), capacity);
			System.arraycopy(oldValues, 0, values, 0, size);
		}
		
		if(size < MAX) {
			keys[size] = (T) key;
			values[size] = (K) value;
			size++;
		} else {
			throw new ArrayIndexOutOfBoundsException("EventParams reached to its max capacity");
		}
	}

	@Override
	public void reset() {
	}
}
