/*
 * A ParamBundle with String keys and a name, taken from libGDX Pools and cleared by reset() when
 * freed. toString lists the name and each key/value pair. write() emits each pair as a JSON field.
 * read() does nothing.
 */
package app.util;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;

public final class PooledBundle extends ParamBundle<String, Object> implements Json.Serializable {

	public String name;

	public static PooledBundle obtain() {
		PooledBundle poped = Pools.obtain(PooledBundle.class);
		// A new instance is made if the pool hands back null.
		if (poped == null) {
			return new PooledBundle();
		}
		return poped;
	}

	@Override
	public void reset() {

		name = null;
		// Resetting size empties the bundle logically. The arrays keep their old references until
		// they are overwritten.
		size = 0;
	}

	@Override
	public String toString() {

		StringBuilder bundleStr = new StringBuilder();
		bundleStr.append("name: " + name + "\n");
		bundleStr.append("bundle[\n");
		for (int i = 0; i < size; i++) {
			// the backing array is an Object[], so read it through the erased type
			String key = (String) ((ParamBundle<?, ?>) this).keys[i];
			bundleStr.append("key: " + key + " ,value: " + getValue(i) + "\n");
		}
		bundleStr.append("]");

		return bundleStr.toString();
	}

	@Override
	public void write(Json json) {
		for (int i = 0; i < size; i++)
			json.writeValue((String) ((ParamBundle<?, ?>) this).keys[i], getValue(i));
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
	}
}
